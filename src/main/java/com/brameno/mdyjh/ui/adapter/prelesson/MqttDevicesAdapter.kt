/*
 * Shows each MqMessage as one row of the device list layout, with its URL-decoded alias in
 * tv_title; the given Context is kept as mContext for the base adapter.
 */
package com.brameno.mdyjh.ui.adapter.prelesson

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brameno.mdyjh.R
import com.brameno.mdyjh.model.mqtt.MqMessage

import java.net.URLDecoder

class MqttDevicesAdapter(
    context: Context,
    data: MutableList<MqMessage>
) : BaseQuickAdapter<MqMessage, BaseViewHolder>(R.layout.layout_adapter_mqtt_devices, data) {

    init {
        this.mContext = context
    }

    override fun convert(baseViewHolder: BaseViewHolder, data: MqMessage?) {
        data?.let {
            // Decoding turns percent escapes and '+' into characters, so "Living%20Room+1" shows
            // as "Living Room 1"; a null item skips setText entirely.
            baseViewHolder.setText(R.id.tv_title, URLDecoder.decode(it.alias))
        }
    }
}
