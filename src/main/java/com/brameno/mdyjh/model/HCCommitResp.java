/*
 * Holds a single match_id string, the only data this response carries.
 */
package com.brameno.mdyjh.model;

public class HCCommitResp {
    public String match_id;
}
