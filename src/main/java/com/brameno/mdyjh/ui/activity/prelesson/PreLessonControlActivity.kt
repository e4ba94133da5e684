/*
 * Runs a remote-control screen that pairs with another device over MQTT and sends it page
 * commands. If the user has MQTT, processLogic binds MQTTService. Once the service reports a
 * connection, a device dialog opens and a scan message is broadcast, and devices reported through
 * onScanDevices are added to the dialog. Choosing a device sends a connect request to its
 * point-to-point topic, and that device's confirmation triggers sending the page URL. Button taps
 * then publish commands to the device, and onDestroy sends a close message before disconnecting
 * and unbinding the service.
 */
package com.brameno.mdyjh.ui.activity.prelesson

import android.content.Context
import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.brameno.mdyjh.MDApplication
import com.brameno.mdyjh.R
import com.brameno.mdyjh.base.BaseActivity
import com.brameno.mdyjh.model.mqtt.MqMessage
import com.brameno.mdyjh.model.prelesson.MqRes
import com.brameno.mdyjh.network.mqtt.IGetMessageCallBack
import com.brameno.mdyjh.network.mqtt.MQTTService
import com.brameno.mdyjh.network.mqtt.MQTTServiceConnection
import com.brameno.mdyjh.ui.view.dialog.MqttDevicesDialog
import com.brameno.mdyjh.utils.LogUtils

class PreLessonControlActivity : BaseActivity(), View.OnClickListener, IGetMessageCallBack {

    /**
     * Known devices. onScanDevices skips any report whose from matches an entry here, and
     * onChooseDevices reads the chosen device from this list by position.
     */
    private val mDevicesList = mutableListOf<MqMessage>()
    private lateinit var mServiceConnection: MQTTServiceConnection
    private lateinit var mService: MQTTService
    private var mDevicesDialog: MqttDevicesDialog? = null
    /**
     * Device chosen in the dialog. While it is null, publish and publishDisConnect send nothing.
     */
    private var mConnectDevice: MqMessage? = null
    private var mWebUrl: String? = null

    companion object {
        @JvmStatic
        fun newIntent(context: Context, url: String): Intent {
            val intent = Intent(context, PreLessonControlActivity::class.java)
            // This "url" key must match the one read in processLogic.
            intent.putExtra("url", url)
            return intent
        }
    }

    override fun loadViewLayout() {
        setContentView(R.layout.activity_pre_lesson_control)
    }

    override fun bindViews() {

    }

    override fun processLogic() {
        mWebUrl = intent.getStringExtra("url")
        // Without MQTT, no service is bound, mServiceConnection stays uninitialised and button
        // taps publish nothing.
        if (MDApplication.getInstance().basicUserInfo.hasMqtt()) {
            initMQTT()
        }
    }

    override fun setListener() {
        get<View>(R.id.iv_close).setOnClickListener(this)
        get<View>(R.id.fl_home).setOnClickListener(this)
        get<View>(R.id.iv_up).setOnClickListener(this)
        get<View>(R.id.iv_down).setOnClickListener(this)
        get<View>(R.id.tv_ok).setOnClickListener(this)
    }

    override fun onDestroy() {
        // The close message goes out before the service is disconnected, while it can still be
        // sent.
        if (null != mConnectDevice) {
            publishDisConnect()
        }
        // The connection only exists when MQTT was initialised
        if (::mServiceConnection.isInitialized) {
            mServiceConnection.mqttService.disconnect()
            unbindService(mServiceConnection)
        }
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // The tapped view is disabled and re-enabled 200 ms later, so rapid repeat taps don't
        // publish duplicate commands.
        v?.isEnabled = false
        when (v?.id ?: 0) {
            R.id.iv_close -> finish()
            R.id.fl_home -> publish("nat", "", "backToTop", "")
            R.id.iv_up -> publish("nat", "", "pageBack", "")
            R.id.iv_down -> publish("nat", "", "pageNext", "")
            R.id.tv_ok -> publish("nat", "", "openPhoto", "1")
        }
        v?.postDelayed({ v.isEnabled = true }, 200L)
    }

    override fun onConnected() {
        // mService is first assigned here, and the dialog whose choice uses it is only shown after
        // this.
        mService = mServiceConnection.mqttService
        // runOnUiThread makes the dialog show on the UI thread, whichever thread delivers this
        // callback.
        runOnUiThread {
            showDevicesDialog()
        }
    }

    override fun onDisConnected() {

    }

    override fun onConnectDevices(clientId: String) {
        // Once the chosen device confirms the connection, the page URL is sent to it with code
        // "web" and an empty method.
        if (null != mWebUrl) {
            publish("web", mWebUrl!!, "", "")
        }
    }

    override fun onScanDevices(data: MqMessage?) {
        if (data != null) {
            var isExist = false
            // Devices are matched by the from field only, so a device reporting twice is offered
            // once.
            for (i in mDevicesList.indices) {
                if (mDevicesList[i].from == data.from) {
                    isExist = true
                }
            }
            if (!isExist) {
                mDevicesDialog?.addData(data)
            }
        }
    }

    override fun onSendMessage(message: String?) {
        LogUtils.d(message)
    }

    fun initMQTT() {
        mDevicesList.clear()
        mServiceConnection = MQTTServiceConnection()
        mServiceConnection.setIGetMessageCallBack(this)
        val intent = Intent(mContext, MQTTService::class.java)
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE)
    }

    fun showDevicesDialog() {
        if (null == mDevicesDialog) {
            mDevicesDialog = MqttDevicesDialog(this)
            //点击选择设备
            mDevicesDialog?.setOnChooseListener(object : MqttDevicesDialog.OnChooseListener {
                override fun onChooseDevices(position: Int) {
                    // position must be a valid index into mDevicesList, so the dialog's rows have
                    // to line up with this list.
                    mConnectDevice = mDevicesList[position]
                    mConnectDevice?.apply {
                        // For lesson_topicid "L1" and from "abc", the topic is "L1/p2p/abc".
                        val topic: String = MDApplication.getInstance().basicUserInfo.lesson_topicid + "/p2p/" + from
                        mService.sendConnectMessage(topic, "connect") //发送一个确认链接
                    }
                }
            })
        }
        // The listener is installed only once. Each call refreshes the dialog's data, shows the
        // dialog if it is hidden and broadcasts a new scan.
        mDevicesDialog?.let {
            it.setData(mDevicesList)
            if (!it.isShowing) {
                it.showPopupWindow()
            }
        }
        sendScanMessage()
    }

    private fun sendScanMessage() {
        // The scan is sent on the lesson topic itself rather than a p2p topic, with this device's
        // id as from.
        val message = MqMessage()
        message.topic = MDApplication.getInstance().basicUserInfo.lesson_topicid
        message.from = MDApplication.getInstance().basicUserInfo.deviceId
        message.code = "scan"
        MQTTService.publish(Gson().toJson(message))
    }

    private fun publishDisConnect() {
        mConnectDevice?.let {
            val res = MqRes().apply {
                topic = MDApplication.getInstance().basicUserInfo.lesson_topicid + "/p2p/" + it.from//需要发往 应用话题
                form = MDApplication.getInstance().basicUserInfo.deviceId //自己的ID
                code = "connect_close"
            }
            MQTTService.publish(res.topic, Gson().toJson(res))
            // Clearing the device means a later call, such as from onDestroy, sends no second
            // close.
            mConnectDevice = null
        }
    }

    /**
     * Sends commands only to the connected device's p2p topic. With no device chosen, the call
     * does nothing.
     */
    private fun publish(code: String, json: String, method: String, param: String) {
        mConnectDevice?.let {
            val res = MqRes().apply {
                topic = MDApplication.getInstance().basicUserInfo.lesson_topicid + "/p2p/" + it.from//需要发往 应用话题
                this.code = code
                jsonData = json
                this.method = method
                this.param = param
            }
            MQTTService.publish(res.topic, Gson().toJson(res))
        }
    }
}
