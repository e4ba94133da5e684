/*
 * Bundles a GrowEvaluateChild, a GrowEvaluateContent, and lists of GrowEvaluateShare and
 * GrowEvaluateHistory records.
 */
package com.brameno.mdyjh.model.grow;

import java.util.List;

public class GrowEvaluateDetails {
    public GrowEvaluateChild child_map;
    public GrowEvaluateContent eval_map;
    public List<GrowEvaluateShare> share_list;
    public List<GrowEvaluateHistory> modify_list;
}
