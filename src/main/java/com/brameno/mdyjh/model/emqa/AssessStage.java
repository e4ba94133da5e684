/*
 * Stage entry for a multi-type list: the adapter library reads getItemType to choose a layout, and
 * it returns evalstatus, which the TYPE_ constants name.
 */
package com.brameno.mdyjh.model.emqa;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AssessStage implements MultiItemEntity {
    // Item view types, matched against evalstatus
    public static final int TYPE_HAVE = 0;
    public static final int TYPE_HAVING = 1;
    public static final int TYPE_HAD = 2;
    public static final int TYPE_HAVING_ONE = 3;

    public String schemeid;
    public String subschemeid;
    public String alias;
    public int evalrecid;
    public int stagenumber;
    public int evalstatus;
    public int selected;

    /**
     * Returns evalstatus unchanged, so only values 0 to 3 match a TYPE_ constant.
     */
    @Override
    public int getItemType() {
        return evalstatus;
    }
}
