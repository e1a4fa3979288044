/*
 * Mutable holder for one reply message, its ID and selection flag.
 */
package com.zenvatec;

public class STRUCT_Reply_Tbl {
    public int ID;
    public boolean isSelected;
    public String Message;
}
