/*
 * Groups training resources under one topic; is_open starts true and the list starts empty.
 */
package com.brameno.mdyjh.model.train;

import java.util.ArrayList;
import java.util.List;

public class TrainResList {
    public String topic_id;
    public String name;
    public boolean is_open = true;
    public List<TrainRes> resources_list = new ArrayList<>();
}
