// Stand-in for Huawei's HMS push event receiver: a BroadcastReceiver that the app subclasses.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;

public abstract class PushEventReceiver extends BroadcastReceiver {
}
