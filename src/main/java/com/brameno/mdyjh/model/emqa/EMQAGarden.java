/*
 * Garden entry whose identity is its kinderid: equals and hashCode both use only it, so two
 * entries with the same kinderid match in sets and maps whatever their name, logo or selection.
 */
package com.brameno.mdyjh.model.emqa;

public class EMQAGarden {

    public String kinderid;
    public String kindername;
    public String logo_url;
    public boolean is_selected;

    public EMQAGarden() {
        is_selected = false;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof  EMQAGarden){
            EMQAGarden gardenInfo = (EMQAGarden) obj;
            return kinderid.equals(gardenInfo.kinderid);
        }
        // Objects of any other type compare by identity.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return kinderid == null ? 0 : kinderid.hashCode();
    }
}
