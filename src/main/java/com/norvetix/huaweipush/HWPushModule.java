/*
 * Bridges HMS push to React Native JavaScript. The module keeps its React context in a static
 * field so the separately created nested receiver can emit events through it. On a message, the
 * receiver parses the JSON payload into PushModel and shows a notification that opens the launch
 * activity. It then emits receiveNotification, and on a new token it emits onHuaWeiToken.
 */
package com.norvetix.huaweipush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

public class HWPushModule extends ReactContextBaseJavaModule {
    private static final String TAG = "HWPushModule";
    /**
     * Shared by all receiver instances and incremented per message, so each notification and its
     * PendingIntent get a distinct id instead of replacing the previous one.
     */
    private static int notifyId = 0;
    /**
     * Written by the constructor and read by the nested receiver; until a module has been built,
     * sendMsg drops events.
     */
    private static ReactApplicationContext mRAC;

    public HWPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mRAC = reactContext;
    }

    @Override
    public String getName() {
        return "HWPushModule";
    }

    public static class HWPushReceiver extends PushReceiver {
        private static final String TAG = "HWPushReceiver";
        /**
         * Created lazily on the first message and reused for both parsing and re-serializing
         * extras.
         */
        private Gson mGson;

        @Override
        public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
            try {
                // Decoding, parsing and notification errors below all end in the catch, which
                // prints the stack trace; the method still returns true.
                String content = new String(msg, "UTF-8");
                Log.i(TAG, "onPushMsg:" + content);
                if (mGson == null)
                    mGson = new Gson();
                PushModel pushModel = mGson.fromJson(content, PushModel.class);
                Log.i(TAG, pushModel.toString());
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // Without a launchable activity there is nothing to open, so the message is
                // neither shown nor sent to JavaScript.
                if (launchIntent == null) {
                    return true;
                }
                launchIntent.setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
                launchIntent.putExtra("extras", mGson.toJson(pushModel.getExtras()));
                launchIntent.putExtra("message", pushModel.getContent());
                // For example, the third message since the process started uses 3 as both request
                // code and notification id.
                ++notifyId;

                PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId,launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // If no drawable named ic_launcher exists, getDrawable yields 0 as the icon id.
                Notification.Builder builder = new Notification.Builder(context)
                        .setContentTitle(pushModel.getTitle())
                        .setSmallIcon(getDrawable(context, "ic_launcher"))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentText(pushModel.getContent());
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    nm.notify(notifyId, builder.build());
                }

                // JavaScript gets the same extras JSON and message text as the launch intent.
                WritableMap params = Arguments.createMap();
                params.putString("extras", mGson.toJson(pushModel.getExtras()));
                params.putString("message", pushModel.getContent());
                sendMsg("receiveNotification", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onEvent(Context context, Event event, Bundle ext) {
            switch (event) {
                case NOTIFICATION_OPENED:
                case NOTIFICATION_CLICK_BTN:
                default:
                    break;
            }
            // No case in the switch does anything, so each event reaches the base handler
            // unchanged.
            super.onEvent(context, event, ext);
        }

        @Override
        public void onToken(Context context, String token) {
            Log.i(TAG, "onToken: " + token);
            super.onToken(context, token);
            WritableMap params = Arguments.createMap();
            params.putString("token", token);
            sendMsg("onHuaWeiToken", params);
        }

        @Override
        public void onToken(Context context, String token, Bundle extras) {
            super.onToken(context, token, extras);
        }

        @Override
        public void onPushState(Context context, boolean pushState) {
            super.onPushState(context, pushState);
        }

        public void sendMsg(String eventName, WritableMap param) {
            if (mRAC != null)
                mRAC.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, param);
        }
    }

    @ReactMethod
    public void getToken(){
        // The handler ignores the return code; the token is not delivered here, and JavaScript
        // sees it through the onHuaWeiToken event from HWPushReceiver.onToken.
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
            }
        });
    }

    @ReactMethod
    public void deleteToken(String token){
        HMSAgent.Push.deleteToken(token, new DeleteTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
            }
        });
    }

    /**
     * Looks the name up among drawable resources of the application's package, returning 0 when
     * none matches.
     */
    public static int getDrawable(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getIdentifier(name, "drawable",
                context.getApplicationContext().getPackageName());
    }

}
