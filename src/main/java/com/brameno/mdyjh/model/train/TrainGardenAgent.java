/*
 * Holds the agent's real name and mobile number as two strings.
 */
package com.brameno.mdyjh.model.train;

// 幼儿园对应的代理商数据
public class TrainGardenAgent {
    public String agent_realname;
    public String agent_mobile;
}
