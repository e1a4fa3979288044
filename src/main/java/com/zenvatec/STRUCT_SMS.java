/*
 * Public-field holder for one text message: thread and row IDs, number strings, time, body and
 * date-display values.
 */
package com.zenvatec;

public class STRUCT_SMS {

	public String  thread_id;
	public long     _id;
	public String  _ImageLoc;
	public String  _ReadState;
	public String  _Number;
	public String actualNumber;
	/**
	 * Nothing here keeps this long in step with the date string.
	 */
	public long     _Time;
	public String  _Msg;
    public String TYPE;
    public String date;
    /**
     * The public field and these accessors reach the same value, and the accessors add no checks.
     */
    public int showdate;
    public String showDateLabel;
    
	public int getShowdate() {
		return showdate;
	}

	public void setShowdate(int showdate) {
		this.showdate = showdate;
	}

	public String getShowDateLabel() {
		return showDateLabel;
	}

	public void setShowDateLabel(String showDateLabel) {
		this.showDateLabel = showDateLabel;
	}

	
}
