/*
 * Holds one form element as read from the server's JSON. getId, getType and isChecked turn missing
 * values into 0, "" or false; label and value stay as sent.
 */
package com.jalralor.showcase.exhibitor.renderengine;

/**
 * One element of the form. type is LABEL, RADIO, CHECKBOX, TEXTAREA, SUBMIT or SQL (a statement
 * the app runs after the form was sent); label is its text, checked is 1 for a chosen radio,
 * checkbox or pressed submit, value is a text area's text or an SQL statement.
 */
public class Element {
    Integer id;
    String type;
    String label;
    String value;
    Integer checked;

    public int getId() {
        return id == null ? 0 : id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        // Any value other than 1, including null and 0, reads as unchecked.
        return checked != null && checked == 1;
    }

    public void setChecked(Integer checked) {
        this.checked = checked;
    }
}
