/*
 * Shows local notifications requested from JavaScript and records when the home page has loaded.
 * showOrderPush skips a request whose title and message match the previous one. Otherwise it
 * stores them, bumps a counter and posts a notification whose tap opens MainActivity with the
 * message, extras and title.
 */
package com.norvetix.allstaffsales.modules;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.reactnativejpush.NotificationUtil;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.norvetix.allstaffsales.MainActivity;
import com.norvetix.allstaffsales.MainApplication;

public class NotificationModule extends ReactContextBaseJavaModule {

  private String title;
  private String message;
  private String extras;
  /**
   * Used as both the notification id and the pending-intent request code. It starts at 0, so the
   * first notification gets 1.
   */
  private int id;

  public NotificationModule(ReactApplicationContext reactContext) {
     super(reactContext);
  }

  @ReactMethod
  public void showOrderPush(ReadableMap nativeMap, boolean open) {
      String message2 = nativeMap.getString("message");
      String extras2 = nativeMap.getString("extras");
      String title2 = nativeMap.getString("title");
      // Only the immediately previous pair is compared. A, A shows one notification, while A, B, A
      // shows three, with ids 1, 2 and 3.
      if (TextUtils.equals(this.title, title2) && TextUtils.equals(this.message, message2)) {
        return;
      }
      this.title = title2;
      this.message = message2;
      this.extras = extras2;
      this.id++;
      showNotify(message2, extras2, title2);
  }

  private void showNotify(String message2, String extras2, String title2) {
    Intent openActivityIntent = new Intent(this.getReactApplicationContext(), MainActivity.class);
    openActivityIntent.setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
    openActivityIntent.putExtra("extras", extras2);
    openActivityIntent.putExtra("message", message2);
    openActivityIntent.putExtra("title", title2);
    // A distinct request code per notification keeps each pending intent and its extras separate,
    // so the next notification does not update them.
    PendingIntent pi = PendingIntent.getActivity(this.getReactApplicationContext(),
        this.id, openActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    NotificationUtil notificationUtil = new NotificationUtil(this.getReactApplicationContext());
    // An empty title falls back to the message.
    notificationUtil.sendNotification(TextUtils.isEmpty(title2) ? message2: title2, message2, pi, this.id);
  }

  @ReactMethod
  public void notifyHomePageLoad() {
    MainApplication.sHomePageLoad = true;
  }

  @Override
  public String getName() {
      return "NotificationModule";
  }
}
