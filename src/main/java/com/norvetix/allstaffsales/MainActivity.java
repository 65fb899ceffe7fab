package com.norvetix.allstaffsales;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class MainActivity extends ReactActivity {

  /** The action that the order, Xiaomi and Huawei notifications open this activity with. */
  static final String NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

  @Override
  protected String getMainComponentName() {
    return "allstaffsales";
  }

  /** The extras ("extras", "message", "title") of an opened notification, else null. */
  private static Bundle openedNotification(Intent intent) {
    return intent != null && NOTIFICATION_OPENED.equals(intent.getAction()) ? intent.getExtras() : null;
  }

  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      protected Bundle getLaunchOptions() {
        // The home page does not listen yet when the app starts from a notification.
        return openedNotification(getIntent());
      }
    };
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    Bundle notification = openedNotification(intent);
    ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
    if (notification != null && MainApplication.sHomePageLoad && reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("openNotification", Arguments.fromBundle(notification));
    }
  }
}
