package com.brameno.mdyjh.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Checks of what the user types, and numbers as the screens show them.
 */
public class NumberUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("^1\\d{10}$");
    }

    /**
     * 6 to 16 letters and digits, with at least one of each.
     */
    public static boolean isPasswordRight(String password) {
        return !TextUtils.isEmpty(password) && password.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");
    }

    /**
     * A resident identity card number: 15 digits, or 17 digits and the check code of GB 11643.
     */
    public static boolean isIDNumber(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (id.matches("^\\d{15}$")) {
            return true;
        }
        if (!id.matches("^\\d{17}[0-9Xx]$")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }

    /**
     * num divided by divisor, to 2 decimals, e.g. a price in fen to yuan: (1990, 100) gives 19.9.
     */
    public static double deciMal(int num, int divisor) {
        return new BigDecimal(num).divide(new BigDecimal(divisor), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Rounded to 2 decimals.
     */
    public static double get2double(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A count as shown: below 10000 as is, else in 万 with one decimal, e.g. 12345 gives "1.2万".
     */
    public static String getBrowse(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return new BigDecimal(count).divide(new BigDecimal(10000), 1, RoundingMode.DOWN).toPlainString() + "万";
    }
}
