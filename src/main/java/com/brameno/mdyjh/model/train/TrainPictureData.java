/*
 * Training pictures grouped by catalog, plus one ad resource.
 */
package com.brameno.mdyjh.model.train;

import com.brameno.mdyjh.model.AdRes;

import java.util.ArrayList;
import java.util.List;

public class TrainPictureData {
    public List<TrainPictureGroup> picture_list;
    public AdRes adv_map;

    /**
     * The list starts empty; adv_map stays null until it is set.
     */
    public TrainPictureData() {
        picture_list = new ArrayList<>();
    }
}
