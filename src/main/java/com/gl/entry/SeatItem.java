/*
 * Groups the seat sections of one hall under the hall's name. The section list is stored and
 * returned by reference, so edits made through either side are shared.
 */
package com.gl.entry;

import java.util.ArrayList;

public class SeatItem {
	private String hallName;
	private ArrayList<SeatSection> sections;
	public String getHallName() {
		return hallName;
	}
	public void setHallName(String hallName) {
		this.hallName = hallName;
	}
	public ArrayList<SeatSection> getSections() {
		return sections;
	}
	public void setSections(ArrayList<SeatSection> sections) {
		this.sections = sections;
	}
	
	
}
