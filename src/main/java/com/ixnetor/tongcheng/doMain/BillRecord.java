package com.ixnetor.tongcheng.doMain;

/**
 * One record of a payment-server record listing; it carries the same fields as a Bill.
 */
public class BillRecord extends Bill {
}
