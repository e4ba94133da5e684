/*
 * Plain data holder: numeric id, two string ids, creation time and raw JSON text.
 */
package com.brameno.mdyjh.database.model;

public class HomeworkJson {
    public long id;
    public String user_id;
    public String train_id;
    public long created_at;
    public String workJson;
}
