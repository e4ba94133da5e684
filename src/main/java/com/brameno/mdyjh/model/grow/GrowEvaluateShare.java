/*
 * Holds a name and a long creation timestamp for one share record.
 */
package com.brameno.mdyjh.model.grow;

public class GrowEvaluateShare {
    public String realname;
    public long created_at;
}
