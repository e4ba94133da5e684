/*
 * Declares twelve result callbacks and no error callback. They cover service data, notices, a
 * CMUserInfo, and GrowClass and ServiceRandomData lists. Seven further callbacks each receive an
 * OBKinderInfo.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.coursewareMaster.CMUserInfo;
import com.brameno.mdyjh.model.grow.GrowClass;
import com.brameno.mdyjh.model.observe.OBKinderInfo;
import com.brameno.mdyjh.model.service.ServiceData;
import com.brameno.mdyjh.model.service.ServiceNoticeData;
import com.brameno.mdyjh.model.service.ServiceRandomData;

import java.util.List;

public interface IServiceView {

    void onGetServiceDataResp(ServiceData serviceData);

    void onGetOBKinderInfoResp(OBKinderInfo obKinderInfo);    //家园沟通 绑定幼儿园

    void onGetGrowClassListResp(List<GrowClass> growClassList);

    void onGetArtworkKinderInfoResp(OBKinderInfo obKinderInfo); //作品

    void onGetListenKinderInfoResp(OBKinderInfo obKinderInfo); //倾听

    void onGetEvaluationKinderInfoResp(OBKinderInfo obKinderInfo); //发展评价

    /**
     * Takes the same OBKinderInfo type as its six sibling callbacks, so an implementer can tell
     * them apart only by which method is invoked.
     */
    void onGetOTKinderInfoResp(OBKinderInfo obKinderInfo);

    void onGetFeedbackKinderInfoResp(OBKinderInfo obKinderInfo); //成长反馈

    void onGetGrowKinderInfoResp(OBKinderInfo obKinderInfo); //成长反馈

    void onGetServiceNoticeResp(ServiceNoticeData serviceNoticeData);

    void onGetCMUserInfoResp(CMUserInfo cmUserInfo);

    void onGetRandomDataResp(List<ServiceRandomData> serviceRandomDataList);

}
