/*
 * Groups three lists, of DoReMiClass, DoReMiHomeBanner and DoReMiAudio, with one DoReMiCard into
 * one object; unset fields stay null.
 */
package com.brameno.mdyjh.model.doremi;

import java.util.List;

public class DoReMiHomeData {
    public List<DoReMiClass> special_list;
    public List<DoReMiHomeBanner> broadcast_list;
    public List<DoReMiAudio> audio_list;
    public DoReMiCard card_map;
}
