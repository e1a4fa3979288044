/*
 * Holds start and end times as primitive longs, plus an int fullday field.
 */
package com.zenvatec;

public class STRUCT_Event_multiday {
    public long StartTime;
    public long EndTime;
    public int fullday;

}
