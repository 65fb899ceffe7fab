/*
 * Receives HMS push events through the library's PushEventReceiver base and only logs each
 * intent's action, without passing it to the base handler.
 */
package com.norvetix.huaweipush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.support.api.push.PushEventReceiver;

public class HWPushEventReceiver extends PushEventReceiver {
    private static final String TAG = "HWPushEventReceiver";

    public HWPushEventReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent data) {
        Log.i(TAG, "action: " + data.getAction());
    }

}
