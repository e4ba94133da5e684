/*
 * Listens for connectivity broadcasts, reads the current status from NetworkUtils and forwards it
 * to one optional listener set through setNetChangeListener.
 */
package com.brameno.mdyjh.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.brameno.mdyjh.utils.NetworkUtils;

public class NetTypeReceiver extends BroadcastReceiver {
    public NetTypeReceiver.NetEvent evevt = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; if no listener is set, the status is still read but then
        // dropped.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int netWorkState = NetworkUtils.getNetworkStatus(context);
            if (evevt!=null) evevt.onNetChangeListener(netWorkState);
        }
    }

    public void setNetChangeListener(NetEvent netEvent) {
        this.evevt = netEvent;
    }

    /**
     * Receives the status value exactly as NetworkUtils returns it.
     */
    public interface NetEvent {
        void onNetChangeListener(int status);
    }
}
