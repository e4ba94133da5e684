/*
 * Holds a bank name and logo, and isEmpty treats a missing bank_name as no data.
 */
package com.brameno.mdyjh.model;

import android.text.TextUtils;

public class BankInfo {
    public String bank_name;
    public String bank_logo;

    public boolean isEmpty() {
        return TextUtils.isEmpty(bank_name);
    }
}
