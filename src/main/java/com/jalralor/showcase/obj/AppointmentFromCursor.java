/*
 * Holds one appointment row with every column kept as a String, including the confirmed flag and
 * both dates. It does not set objectId and does no null handling, so unset fields stay null.
 */
package com.jalralor.showcase.obj;

import com.jalralor.showcase.obj.root.RootObject;

public class AppointmentFromCursor extends RootObject {

	/**
	 * These fields are package-private, so classes in this package can also read and set them
	 * directly.
	 */
	String start_date;
	String end_date;
	String confirmed;
	String appointee_key;
	String company_name;
	String booth_no;
	
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getConfirmed() {
		return confirmed;
	}
	public void setConfirmed(String confirmed) {
		this.confirmed = confirmed;
	}
	public String getAppointee_key() {
		return appointee_key;
	}
	public void setAppointee_key(String appointee_key) {
		this.appointee_key = appointee_key;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getBooth_no() {
		return booth_no;
	}
	public void setBooth_no(String booth_no) {
		this.booth_no = booth_no;
	}
	
}
