/*
 * One kindergarten with its per-feature permission flags. The flags are Boolean objects rather
 * than primitives, so each can be null as well as true or false.
 */
package com.brameno.mdyjh.model.observe;

public class OBKinderModel {
    public int kinderid;  //'幼儿园id',
    public String kindername ;	//园所名称
    public Boolean useHsc;
    public Boolean useObservation;
    public Boolean useCoursewareMaster ; //'是否有绘视像权限',
    public Boolean   useDa       ;  //是否有答案权限
    public Boolean   useListen  ;  //是否使用听课帮
    public Boolean   useGa     ;   //'是否有未来幼师权限',
    public Boolean   useOutDoor  ;   //是否有室外观察权限
    public Boolean   useArtwork   ;   //'是否有作品体验权限',
}
