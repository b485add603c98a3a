/*
 * Plain holder of the sign-up form values. @Parcel lets it be wrapped for a Bundle, and its fields
 * are package-private so the wrapper in the same package can read and set them directly.
 */
package com.jalralor.showcase.planner;

import org.parceler.Parcel;

/**
 * What the sign-up form collected, carried to the legal agreement dialog.
 */
@Parcel
public class SignUpObject {

    String firstName, lastName, email, password, passwordConfirm;

    /**
     * The parcel reader needs this constructor, because it creates an empty instance before
     * filling its fields.
     */
    public SignUpObject() {
    }

    public SignUpObject(String firstName, String lastName, String email, String password, String passwordConfirm) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
