/*
 * Pairs a list of GardenMemberList rows with a single identity_type value that applies to the
 * whole response.
 */
package com.brameno.mdyjh.model;

import java.util.List;

public class GardenMemberListResp {
    public int identity_type;
    public List<GardenMemberList> member_list;
}
