/*
 * Holds a name, evaluation text and a long creation timestamp.
 */
package com.brameno.mdyjh.model.grow;

public class GrowEvaluateHistory {
    public String realname;
    public String eval_content;
    public long created_at;
}
