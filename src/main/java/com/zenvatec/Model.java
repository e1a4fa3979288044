/*
 * Mutable record of a message, its ID and three boolean flags.
 */
package com.zenvatec;

public class Model {

	public String Message;
	public int ID;
	public boolean isSelected;
	public boolean isVisible;
	public boolean isenable;
}
