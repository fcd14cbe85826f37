/*
 * Read-only pair of a trade number and an int result; it has getters and no setters.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;

public class OrderNumber implements Serializable {
  private String  tradeno;
    /**
     * As a primitive int, result reads 0 until it is given a value.
     */
    private int result;

    public int getResult() {
        return result;
    }

    public String getTradeno() {
        return tradeno;
    }
}
