/*
 * Holds one received payment as a mutable bean: fund type, received, link-up and remaining
 * amounts, transaction or cheque text, received date, a payment id and the receiver's name, all as
 * Strings beside an int key. The six value setters pass their input through Utility.filter, while
 * the payment id and receiver name are stored unchanged.
 */
package com.app.scc.model;

import com.app.scc.utility.Utility;

public class ClsReceivePayment {

    private int _id;

    private String fundType;
    /**
     * Amounts stay as text, and this class never parses them or checks that received, linked and
     * remaining add up.
     */
    private String recvAmount;
    private String linkUpAmount;
    private String RemAmount;
    private String transCheque;
    private String dateReceived;
    private String receivedPaymentId;
    private String receivedByName;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = Utility.filter(fundType);
    }

    public String getRecvAmount() {
        return recvAmount;
    }

    public void setRecvAmount(String recvAmount) {
        this.recvAmount = Utility.filter(recvAmount);
    }

    public String getLinkUpAmount() {
        return linkUpAmount;
    }

    public void setLinkUpAmount(String linkUpAmount) {
        this.linkUpAmount = Utility.filter(linkUpAmount);
    }

    public String getRemAmount() {
        return RemAmount;
    }

    public void setRemAmount(String remAmount) {
        // Assigns the capitalised RemAmount field, which getRemAmount returns.
        RemAmount = Utility.filter(remAmount);
    }

    public String getTransCheque() {
        return transCheque;
    }

    public void setTransCheque(String transCheque) {
        this.transCheque = Utility.filter(transCheque);
    }

    public String getDateReceived() {
        return dateReceived;
    }

    public void setDateReceived(String dateReceived) {
        this.dateReceived = Utility.filter(dateReceived);
    }

    public String getReceivedPaymentId() {
        return receivedPaymentId;
    }

    public void setReceivedPaymentId(String receivedPaymentId) {
        this.receivedPaymentId = receivedPaymentId;
    }

    public String getReceivedByName() {
        return receivedByName;
    }

    public void setReceivedByName(String receivedByName) {
        this.receivedByName = receivedByName;
    }

    @Override
    public String toString() {
        // Shows only the fund type, so a fund type of "Cash" prints as "fundType:Cash", and an
        // object whose fund type was never set prints "fundType:null".
        return "fundType:" + fundType;
    }
}
