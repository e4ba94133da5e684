/*
 * One person in a contact list; is_checked marks someone already added to the training.
 */
package com.brameno.mdyjh.model.train;

public class TrainContactsList {
    public String realname;
    public String mobile;
    public boolean is_checked; // 是否为已经加入到培训里的人员
}
