/*
 * Confirmation dialog that, on tv_ok, opens the phone dialer with the service number filled in.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brameno.mdyjh.R;

/**
 * Offers to call customer service; tv_ok opens the dialer with the number.
 */
public class ShowPhoneDialog extends DeleteDialog {

    public ShowPhoneDialog(final Context context) {
        super(context, context.getString(R.string.call_service_tips_widgets, context.getString(R.string.service_phone_widgets)));
        // ACTION_DIAL only opens the dialer, and the user still starts the call. One string
        // resource supplies both the number shown in the message and the tel: URI.
        setListener(() -> context.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + context.getString(R.string.service_phone_widgets)))));
    }

    public static ShowPhoneDialog newInstance(Context context) {
        return new ShowPhoneDialog(context);
    }
}
