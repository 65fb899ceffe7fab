// Stand-in for Xiaomi's push SDK receiver: turns the broadcast that the SDK's service sends
// (action com.xiaomi.mipush.RECEIVE_MESSAGE, extras "type", "description" and the Bundle "extra")
// into the callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    MiPushMessage message = new MiPushMessage(intent);
    String type = String.valueOf(intent.getStringExtra("type"));
    switch (type) {
      case "arrived":
        onNotificationMessageArrived(context, message);
        break;
      case "clicked":
        onNotificationMessageClicked(context, message);
        break;
      case "passThrough":
        onReceivePassThroughMessage(context, message);
        break;
      case "register":
        // This command message carries nothing, unlike the SDK's MiPushCommandMessage, which
        // reports the command, its result code and arguments.
        onReceiveRegisterResult(context, new MiPushCommandMessage());
        break;
      default:
        onCommandResult(context, new MiPushCommandMessage());
    }
  }

  public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
  }

  public void onNotificationMessageClicked(Context context, MiPushMessage message) {
  }

  public void onNotificationMessageArrived(Context context, MiPushMessage message) {
  }

  public void onCommandResult(Context context, MiPushCommandMessage message) {
  }

  public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
  }
}
