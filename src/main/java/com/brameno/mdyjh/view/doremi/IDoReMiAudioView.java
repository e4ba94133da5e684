/*
 * Callbacks a screen implements to receive an audio item's data, its list of audio entries, a
 * purchase check, a ZFBOrder or WeiXinPay order, or an order error without detail.
 */
package com.brameno.mdyjh.view.doremi;

import com.brameno.mdyjh.model.OrderInfo;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.doremi.DoReMiAudioData;
import com.brameno.mdyjh.model.doremi.DoReMiAudioList;

import java.util.List;

public interface IDoReMiAudioView {
    void onGetDoReMiAudioInfoResp(DoReMiAudioData audioData);
    void onGetMenuResp(List<DoReMiAudioList> audioList);
    void onCheckBuyResp(OrderInfo orderInfo);
    void onGetZFBOrderResp(ZFBOrder zFBOrder);
    void onGetWXOrderResp(WeiXinPay weiXinPay);
    void onGetOrderError();
}
