/*
 * Plain holder for one document resource: id, title, data URL and an integer type.
 */
package com.brameno.mdyjh.model.expert;

public class ExpertDocumentRes {
    public String id;
    public String title;
    public String data_url;
    public int type;
}
