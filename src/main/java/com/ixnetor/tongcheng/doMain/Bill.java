/*
 * Holds the string fields of one payment-server reply. They are written only through the setters,
 * and info is the only field that can be read back, since it has the only getter.
 */
package com.ixnetor.tongcheng.doMain;

/**
 * One reply of the payment server, as XmlBillParser fills it.
 */
public class Bill {
    /**
     * Every field is a String exactly as set, with no conversion of numbers or dates; a field
     * whose setter is never called stays null.
     */
    private String userCode;
    private String mode;
    private String version;
    private String orderNo;
    private String billId;
    private String cardCode;
    private String cardNo;
    private String retAction;
    private String result;
    private String info;
    private String dateTime;
    private String sign;

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setRetAction(String retAction) {
        this.retAction = retAction;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getInfo() {
        return info;
    }
}
