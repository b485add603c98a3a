/*
 * Holds one message record as parsed from sync JSON, with field names matching the JSON keys, and
 * turns it into a ShowMessage for display. Callers fill the fields through the setters and then
 * call convertToShowMessage with a Context. That call copies the update time, creation date, key,
 * description and parent key across, and it looks up the sender name from the parent key.
 */
package com.jalralor.showcase.notification.showMessage;

import android.content.Context;

public class ShowMessageJSON {

	private String key_id;
	private String show_id;
	private String parent_key;
	private String link_key;
	private int active;
	private String description;
	private int type;
	private String client_id;
	private int sub_type;
	/**
	 * convertToShowMessage reads this only as a flag: zero means no image, and any other value,
	 * negative included, means an image.
	 */
	private int modified;
	private String create_date;
	private String updated;
	private String status;

	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getKey_id() {
		return key_id;
	}
	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}
	public String getShow_id() {
		return show_id;
	}
	public void setShow_id(String show_id) {
		this.show_id = show_id;
	}

	public String getParent_key() {
		return parent_key;
	}
	public void setParent_key(String parent_key) {
		this.parent_key = parent_key;
	}
	public String getLink_key() {
		return link_key;
	}
	public void setLink_key(String link_key) {
		this.link_key = link_key;
	}
	public int getActive() {
		return active;
	}
	public void setActive(int active) {
		this.active = active;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	public String getClient_id() {
		return client_id;
	}
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}
	public int getSub_type() {
		return sub_type;
	}
	public void setSub_type(int sub_type) {
		this.sub_type = sub_type;
	}
	public int getModified() {
		return modified;
	}
	public void setModified(int modified) {
		this.modified = modified;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getUpdated() {
		return updated;
	}
	public void setUpdated(String updated) {
		this.updated = updated;
	}
	
	
	/**
	 * Builds a new ShowMessage on every call. Status, show_id, link_key, active, type, client_id
	 * and sub_type are not copied. The Context is used only by ShowMessage.getSenderName.
	 */
	public ShowMessage convertToShowMessage(Context mContext) {
		
		ShowMessage message = new ShowMessage();
		
		message.setUpdated(this.getUpdated());
		message.setNotificationDate(this.getCreate_date());
		message.setNotificationKey(this.getKey_id());
		message.setNotificationMessage(this.getDescription());
		message.setNotificationSenderKey(this.getParent_key());
		message.setNotificationSender(ShowMessage.getSenderName(this.getParent_key(), mContext));
		
		// For example, modified 0 gives setImage(false) and modified 3 gives setImage(true).
		if (this.getModified() == 0) {
			message.setImage(false);
		} else {
			message.setImage(true);
		}

		return message;
	}
	
}
