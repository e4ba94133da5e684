/*
 * A dealer contact's name and mobile, with a checked flag for selection.
 */
package com.brameno.mdyjh.model.train;

public class TrainDealerContact {
    public String contact_name;
    public String contact_mobile;
    public boolean is_checked;
}
