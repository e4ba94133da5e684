/*
 * One catalog of training pictures, with its id, title and pictures.
 */
package com.brameno.mdyjh.model.train;

import java.util.List;

public class TrainPictureGroup {
    public String catalog_id;
    public String title;
    public List<TrainPicture> picture_list;
}
