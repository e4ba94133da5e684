/*
 * Callbacks for a special page: its DoReMiSpecialInfo, its audio entry list, or a detail-free
 * error.
 */
package com.brameno.mdyjh.view.doremi;

import com.brameno.mdyjh.model.doremi.DoReMiAudioList;
import com.brameno.mdyjh.model.doremi.DoReMiSpecialInfo;

import java.util.List;

public interface IDoReMiSpecialView {
    void onGetDoReMiSpecialInfoResp(DoReMiSpecialInfo specialInfo);
    void onGetMenuResp(List<DoReMiAudioList> audioList);
    void onError();
}
