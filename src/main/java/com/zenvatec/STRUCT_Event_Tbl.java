/*
 * Public-field holder for a named event with its times and related IDs.
 */
package com.zenvatec;

public class STRUCT_Event_Tbl {
    public String Name;
    public int ID;
    /**
     * These boxed times may be null, unlike the int fields.
     */
    public Long startTime;
    public Long endTime;
    public int fulldayEvent;
    public int MessageId;
    public int mul_id;
   
}
