/*
 * Holds one transaction or cheque line as a mutable bean, tied to a received payment id and
 * carrying a transaction number, received and unlinked amounts and a unique number beside an int
 * key. Only setUniqueNo passes its value through Utility.filter; every other setter stores its
 * input unchanged.
 */
package com.app.scc.model;

import com.app.scc.utility.Utility;

public class ClsTransCheque {

    private int _id;
    /**
     * A plain String; no ClsReceivePayment object is held or looked up from it.
     */
    private String receivedPaymentId;
    private String transNumber;
    private String recvAmount;
    private String unlinkAmount;
    private String uniqueNo;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getReceivedPaymentId() {
        return receivedPaymentId;
    }

    public void setReceivedPaymentId(String receivedPaymentId) {
        this.receivedPaymentId = receivedPaymentId;
    }

    public String getTransNumber() {
        return transNumber;
    }

    public void setTransNumber(String transNumber) {
        this.transNumber = transNumber;
    }

    public String getRecvAmount() {
        return recvAmount;
    }

    public void setRecvAmount(String recvAmount) {
        // Stored as raw text with no numeric check, and the same goes for unlinkAmount.
        this.recvAmount = recvAmount;
    }

    public String getUnlinkAmount() {
        return unlinkAmount;
    }

    public void setUnlinkAmount(String unlinkAmount) {
        this.unlinkAmount = unlinkAmount;
    }

    public String getUniqueNo() {
        return uniqueNo;
    }

    public void setUniqueNo(String uniqueNo) {
        this.uniqueNo = Utility.filter(uniqueNo);
    }
}
