/*
 * Pairs a numeric user id with an int popup value; both fields stay public and mutable.
 */
package com.brameno.mdyjh.database.model;

public class UserPopup {
    public long user_id;
    public int  popup;

    public UserPopup(long user_id, int popup) {
        this.user_id = user_id;
        this.popup = popup;
    }
}
