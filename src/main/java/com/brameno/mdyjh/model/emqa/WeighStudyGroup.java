/*
 * Groups WeighStudyGroupMember entries under a desk id and name.
 */
package com.brameno.mdyjh.model.emqa;

import java.util.List;

public class WeighStudyGroup {
    public int deskid;
    public String deskname;
    public List<WeighStudyGroupMember> deskchild;
}
