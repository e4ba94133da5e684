/*
 * Shows a popup listing MQTT devices through a MqttDevicesAdapter that starts empty. Init sizes
 * the content, then must call bindViews before setListener, since the click listener attaches to
 * the adapter bindViews creates. Callers fill rows with setData or addData, and a tap reports the
 * row position to the OnChooseListener and closes the popup.
 */
package com.brameno.mdyjh.ui.view.dialog

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brameno.mdyjh.R
import com.brameno.mdyjh.model.mqtt.MqMessage
import com.brameno.mdyjh.ui.adapter.prelesson.MqttDevicesAdapter
import com.brameno.mdyjh.utils.DensityUtils

import razerdp.basepopup.BasePopupWindow

class MqttDevicesDialog(context: Context) : BasePopupWindow(context) {
    lateinit var rv_devices: RecyclerView
    private var mOnClickListener: OnChooseListener? = null
    lateinit var mAdapter: MqttDevicesAdapter

    init {
        // Taps outside do not close the popup; only iv_close or choosing a row does.
        setOutSideDismiss(false)
        setAlignBackground(false)
        val contentView = findViewById<View>(R.id.ll_content)
        // Half the screen height, e.g. a 1920 px screen gives a 960 px minimum.
        contentView.minimumHeight = DensityUtils.getsScreenHeight(this.context) / 2
        bindViews()
        setListener()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.layout_dialog_mqtt_devices)
    }

    fun bindViews() {
        rv_devices = findViewById(R.id.rv_devices)
        rv_devices.layoutManager = LinearLayoutManager(context)
        mAdapter = MqttDevicesAdapter(
            context,
            arrayListOf()
        )
        mAdapter.setEnableLoadMore(false)
        rv_devices.adapter = mAdapter
    }

    fun setListener() {
        findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            mOnClickListener?.onChooseDevices(position)
            dismiss()
        }
    }

    public fun setData(list: List<MqMessage>) {
        mAdapter.setNewData(list)
    }

    public fun addData(device: MqMessage) {
        // Devices arriving while hidden are dropped, not queued.
        if (isShowing) {
            mAdapter.addData(device)
        }
    }

    public fun setOnChooseListener(listener: OnChooseListener) {
        this.mOnClickListener = listener
    }

    public interface OnChooseListener {
        fun onChooseDevices(position: Int)
    }
}
