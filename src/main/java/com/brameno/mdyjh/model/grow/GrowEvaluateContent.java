/*
 * Holds one evaluation's ids, integer type, text and its GrowImage list.
 */
package com.brameno.mdyjh.model.grow;

import java.util.List;

public class GrowEvaluateContent {
    public String eval_id;
    public String child_id;
    public int eval_type;
    public String eval_content;
    public List<GrowImage> image_list;
}
