/*
 * Groups an int code, a label and an int count, all three set together by the one constructor.
 */
package com.ixnetor.tongcheng.doMain;

public class Code {
    public int code;
    public String label;
    public int count;

    /**
     * No argument is checked, so a null label is stored as given.
     */
    public Code(int code, String label, int count) {
        this.code = code;
        this.label = label;
        this.count = count;
    }
}
