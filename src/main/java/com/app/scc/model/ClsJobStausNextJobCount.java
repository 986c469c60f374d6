package com.app.scc.model;

/**
 * @ClassName ClsJobStausNextJobCount
 */
public class ClsJobStausNextJobCount {

    // jobStaus - a job status
    // jobnextCnt - job count of that job status

    private String jobStaus;
    /**
     * The count is text. A caller must parse it and handle blank values.
     */
    private String jobnextCnt;

    public String getJobStaus() {
        return jobStaus;
    }

    public void setJobStaus(String jobStaus) {
        this.jobStaus = jobStaus;
    }

    public String getJobnextCnt() {
        return jobnextCnt;
    }

    public void setJobnextCnt(String jobnextCnt) {
        this.jobnextCnt = jobnextCnt;
    }
}
