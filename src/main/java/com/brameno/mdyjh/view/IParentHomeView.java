/*
 * Declares fourteen callbacks covering upload state, garden and EMQA checks, child photo and
 * timeline results, token errors, scan text and sync updates. Two of them pass a long baby_id
 * along with their result.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.AddGardenCheck;
import com.brameno.mdyjh.model.ChildMarkUpload;
import com.brameno.mdyjh.model.ImageBean;
import com.brameno.mdyjh.model.emqa.EMQAChecked;
import com.brameno.mdyjh.model.timeline.HomeTimeLine;

import java.util.HashMap;
import java.util.List;

public interface IParentHomeView {

    void onError();

    void onUploadState(int state);

    void onCheckAddGardenResp(String garden_id, String garden_name, AddGardenCheck gardenCheck);

    void onCheckChildMarkUploadResp(ChildMarkUpload markUpload);

    void onGetChildHomeTimeLineResp(List<HomeTimeLine> timeLineList);

    /**
     * A token failure reports an int error code, unlike onError, which carries no detail.
     */
    void onGetTokenError(int errorCode);

    /**
     * Photos arrive grouped in a HashMap from Long keys to ImageBean lists rather than as one flat
     * list.
     */
    void onGetAllPhotoInfoResp(HashMap<Long, List<ImageBean>> map);

    void onCheckEMQAResp(EMQAChecked emqaChecked);

    void onCheckAgreeResp();

    void onMarkChildPhotoResp();

    /**
     * The datetime arrives as a raw String, not as a parsed date type.
     */
    void onCheckScanText(String datetime);

    void onCheckChildPhotoResp(long baby_id, HomeTimeLine timeLine);

    void onUpdatePhotoTaskResp(long baby_id);

    void onUpdateSyncCount();
}
