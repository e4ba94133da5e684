/*
 * Summarizes one training order for list display: title, location, organizer, dates, expected head
 * count and status. The nine TYPE constants, numbered 0 to 8, name order states such as deleted,
 * waiting for commit, dispatch or report, visit, and the two examination steps.
 */
package com.brameno.mdyjh.model.train;

public class Train {
    public static final int TYPE_DELETE = 0;
    public static final int TYPE_WAIT_COMMIT = 1;
    public static final int TYPE_WAIT_DISPATCH = 2;
    public static final int TYPE_WAIT_REPORT = 3;
    public static final int TYPE_REPORT = 4;
    public static final int TYPE_VISIT = 5;
    public static final int TYPE_WAIT_ADMIN_EXAMINE = 6;
    public static final int TYPE_WAIT_MARKET_EXAMINE = 7;
    public static final int TYPE_DISPATCH = 8;

    public String id;
    // 待分配身份时，当前人处理人姓名
    public String handle_name;
    // 待填报身份时，当前人处理人姓名
    public String realname;
    public String title;
    public String city_name;
    public String province_name;
    public String organizer_name;
    public String bg_cover_url;
    public String show_date;
    public String training_begin_date;
    public int training_type_big_type;
    public int training_order_status;
    public String forecast_people_number;
}
