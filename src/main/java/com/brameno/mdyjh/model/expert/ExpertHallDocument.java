/*
 * Groups ExpertDocumentRes entries under a title, with an open flag and a study id.
 */
package com.brameno.mdyjh.model.expert;

import java.util.List;

public class ExpertHallDocument {
    public String title;
    public boolean is_open;
    public String study_id;
    public List<ExpertDocumentRes> data_list;
}
