/*
 * Holds a month section label and its selection flag, unselected by default.
 */
package com.dornemex.re.housekeeper.model;

public class MonthSectionEntity {
	public String section = "";
	public boolean isSelected = false;
}
