/*
 * Mutable width and height pair; both fields are 0 until they are assigned.
 */
package com.ixnetor.tongcheng.doMain;

public class Size {

    public int width;
    public int height;
}
