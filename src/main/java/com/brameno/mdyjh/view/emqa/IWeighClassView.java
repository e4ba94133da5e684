/*
 * Callbacks receiving a ClassInfo list, a ClassStatisticsList, or an error, each as a separate
 * notification.
 */
package com.brameno.mdyjh.view.emqa;

import com.brameno.mdyjh.model.ClassInfo;
import com.brameno.mdyjh.model.ClassStatisticsList;

import java.util.List;

public interface IWeighClassView {
    void onGetClassInfoResp(List<ClassInfo> classInfoList);
    void onGetClassStatisticsResp(ClassStatisticsList statisticsList);
    void onError();
}
