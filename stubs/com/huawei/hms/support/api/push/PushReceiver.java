// Stand-in for Huawei's HMS push receiver: dispatches the push service's broadcasts to onToken,
// onPushMsg (byte[] extra "msg"), onEvent (extra "event", an Event name) and onPushState.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
  public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
  public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
  public static final String ACTION_EVENT = "com.huawei.intent.action.PUSH_EVENT";
  public static final String ACTION_STATE = "com.huawei.intent.action.PUSH_STATE";
  public static final String EXTRA_TOKEN = "device_token";

  public enum Event {
    NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
    switch (String.valueOf(intent.getAction())) {
      case ACTION_TOKEN:
        onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras);
        break;
      case ACTION_MESSAGE:
        onPushMsg(context, intent.getByteArrayExtra("msg"), extras);
        break;
      case ACTION_EVENT:
        onEvent(context, Event.valueOf(intent.getStringExtra("event")), extras);
        break;
      case ACTION_STATE:
        onPushState(context, intent.getBooleanExtra("pushState", false));
        break;
      default:
    }
  }

  public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
    return false;
  }

  public void onEvent(Context context, Event event, Bundle extras) {
  }

  public void onToken(Context context, String token) {
  }

  public void onToken(Context context, String token, Bundle extras) {
    onToken(context, token);
  }

  public void onPushState(Context context, boolean pushState) {
  }
}
