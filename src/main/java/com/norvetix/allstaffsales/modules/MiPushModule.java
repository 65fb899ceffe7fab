/*
 * Bridges Mi push to JavaScript. Module methods forward alias, topic, notification and on/off
 * commands to MiPushClient, and the nested receiver turns push callbacks into JS events or an
 * activity launch. The constructor stores the React context in a static field, which both the
 * command methods and the static sendEvent read. Arrived notifications become a
 * receiveNotification event carrying the extras as JSON and the description as message. Clicked
 * notifications open MainActivity with those same two extras.
 */
package com.norvetix.allstaffsales.modules;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.norvetix.allstaffsales.MainActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushModule extends ReactContextBaseJavaModule {
  private static final String TAG = "MiPushModule";
  static final String MODULE_NAME = "MiPushModule";
  /**
   * Shared by every instance; each new module overwrites it with its own context.
   */
  private static ReactApplicationContext context;

  /**
   * The system creates this receiver, not the module, so it reaches JavaScript only through the
   * static sendEvent.
   */
  public static class MiPushReceiver extends PushMessageReceiver {
    private static final String TAG = "MiPushReceiver";

        @Override
        public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
            Log.i(TAG, "onReceivePassThroughMessage: " + message.toString());
        }

        @Override
        public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
            Log.i(TAG, "onNotificationMessageClicked: " + miPushMessage.toString());

            String extras = new Gson().toJson(miPushMessage.getExtra());
            Log.d(TAG, "message.getExtra: " + extras);
            
            // Uses the same action and extras keys as NotificationModule.showNotify, so
            // MainActivity gets one intent shape from both sources. Request code 0 with
            // FLAG_UPDATE_CURRENT makes every click reuse one pending intent and replace its
            // extras.
            Intent openActivityIntent = new Intent(context, MainActivity.class);
            openActivityIntent.setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
            openActivityIntent.putExtra("extras", extras);
            openActivityIntent.putExtra("message", miPushMessage.getDescription());
            PendingIntent pi = PendingIntent.getActivity(context, 0,
              openActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
              // send starts the activity now; a cancelled pending intent is only printed.
              pi.send();
            } catch (PendingIntent.CanceledException e) {
              e.printStackTrace();
            }
        }

        @Override
        public void onNotificationMessageArrived(Context context, MiPushMessage message) {
            Log.i(TAG, "onNotificationMessageArrived: " + message.toString());
            String extras = new Gson().toJson(message.getExtra());
            Log.d(TAG, "message.getExtra: " + extras);
            if (!TextUtils.isEmpty(extras)) {
              // Any exception from building or emitting the event is printed and dropped, so the
              // callback returns normally.
              try {
                WritableMap params = Arguments.createMap();
                params.putString("extras", extras);
                params.putString("message", message.getDescription());
                sendEvent("receiveNotification", params);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
        }

        /**
         * Command and registration results are ignored, so JavaScript never learns whether
         * setAlias, subscribe or registration succeeded.
         */
        @Override
        public void onCommandResult(Context context, MiPushCommandMessage message) {

        }

        @Override
        public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        }
  }

  public MiPushModule(ReactApplicationContext reactContext) {
    super(reactContext);
    MiPushModule.context = reactContext;
  }

  @ReactMethod
  public void setAlias(String alias) {
    Log.d(TAG, "setAlias: " + alias);
    // The third argument is null in every alias and topic call here.
    MiPushClient.setAlias(context, alias, null);
  }

  @ReactMethod
  public void unsetAlias(String alias) {
    Log.d(TAG, "unsetAlias: " + alias);
    MiPushClient.unsetAlias(context, alias, null);
  }

  @ReactMethod
  public void subscribe(String topic) {
    Log.d(TAG, "subscribe: " + topic);
    MiPushClient.subscribe(context, topic, null);
  }

  @ReactMethod
  public void unsubscribe(String topic) {
    Log.d(TAG, "unsubscribe: " + topic);
    MiPushClient.unsubscribe(context, topic, null);
  }

  @ReactMethod
  public void cleanAllNotification() {
    Log.d(TAG, "cleanAllNotification");
    MiPushClient.clearNotification(context);
  }

  @ReactMethod
  public void cleanNotifyById(int id) {
    Log.d(TAG, "cleanNotifyById: " + id);
    MiPushClient.clearNotification(context, id);
  }

  @ReactMethod
  public void isXiaomi(Callback callback) {
    Log.d(TAG, "device: " + Build.MANUFACTURER.toUpperCase());
    Log.d(TAG, "isXiaomi: " + "XIAOMI".equals(Build.MANUFACTURER.toUpperCase()));
    // The manufacturer check ignores case, so a device reporting Xiaomi or xiaomi yields true.
    callback.invoke("XIAOMI".equals(Build.MANUFACTURER.toUpperCase()));
  }

  @ReactMethod
  public void disablePush() {
    Log.d(TAG, "disablePush");
    MiPushClient.disablePush(context);
  }

  @ReactMethod
  public void enablePush() {
    Log.d(TAG, "enablePush");
    MiPushClient.enablePush(context);
  }

  /**
   * Emits through RCTDeviceEventEmitter using the static context, so it depends on a module having
   * been constructed first.
   */
  public static void sendEvent(String events, @Nullable WritableMap params) {
    context
    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
    .emit(events, params);
  }
  
  @Override
  public String getName() {
    return MODULE_NAME;
  }
}
