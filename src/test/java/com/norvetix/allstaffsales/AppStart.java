/*
 * A runnable walk-through with no asserts. It starts MainActivity and a JsHost, then acts as the
 * JS side by calling each native module and sending the broadcasts the push SDKs would send.
 * Callbacks, the posted notification, cookie calls, emitted events and started activities are
 * printed to standard output.
 */
package com.norvetix.allstaffsales;

import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.spy;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.CookieManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.norvetix.allstaffsales.modules.DeleteCookieModule;
import com.norvetix.allstaffsales.modules.MiPushModule;
import com.norvetix.allstaffsales.modules.NotificationModule;
import com.norvetix.allstaffsales.modules.OpenDouYinAndroidModule;
import com.norvetix.allstaffsales.wxapi.WXEntryActivity;
import com.norvetix.huaweipush.HWPushModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The README's start: the app under Robolectric, its host here; this example does the JS side's part. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    JsHost js = new JsHost();
    System.out.println("started: " + js.app + ", " + activity);
    Callback print = args -> System.out.println("callback: " + Arrays.toString(args));

    NotificationModule notification = js.module("NotificationModule");
    // The order notification is posted before notifyHomePageLoad, so its tap below arrives after
    // the flag is set and becomes an openNotification event.
    notification.showOrderPush(JavaOnlyMap.of("title", "Order 1001", "message", "Paid", "extras", "{\"id\":1001}"), true);
    notification.notifyHomePageLoad();
    // The first order notification is given id 1, which PushTest also relies on.
    Notification posted = shadowOf(js.app.getSystemService(NotificationManager.class)).getNotification(1);
    System.out.println("notification: " + posted.extras.getString(Notification.EXTRA_TITLE));
    // Acts out the tap by passing the notification's saved content intent to onNewIntent.
    activity.onNewIntent(shadowOf(posted.contentIntent).getSavedIntent());

    js.<MiPushModule>module("MiPushModule").isXiaomi(print);
    Bundle extra = new Bundle();
    extra.putString("id", "1002");
    // Sends one arrived and one clicked Xiaomi message; PushTest expects the first to give a
    // receiveNotification event and the second to start MainActivity.
    for (String type : new String[] {"arrived", "clicked"}) {
      js.app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(js.app.getPackageName())
          .putExtra("type", type).putExtra("description", "Shipped").putExtra("extra", extra));
    }
    js.<HWPushModule>module("HWPushModule").getToken();
    js.app.sendBroadcast(new Intent("com.huawei.android.push.intent.RECEIVE").setPackage(js.app.getPackageName())
        .putExtra("msg", "{\"title\":\"Sale\",\"content\":\"Half price\",\"extras\":{}}".getBytes()));
    // Broadcasts are delivered only while the main looper runs, so it is idled before the results
    // are read.
    shadowOf(Looper.getMainLooper()).idle();

    System.out.println("WeChat entry finishing: " + Robolectric.buildActivity(WXEntryActivity.class).create().get().isFinishing());
    CookieManager cookies = spy(CookieManager.getInstance());
    // Puts a spy into Robolectric's cookie shadow so that every call the module makes on it can be
    // printed.
    ReflectionHelpers.setStaticField(ShadowCookieManager.class, "cookieManager", cookies);
    cookies.setCookie("https://m.shop.example.com", "session=1");
    js.<DeleteCookieModule>module("DeleteCookieModule").deleteCookie("https://m.shop.example.com");
    System.out.println("cookie calls: " + mockingDetails(cookies).getInvocations());
    js.<OpenDouYinAndroidModule>module("OpenDouYinAndroidModule").openAnyApp(js.app.getPackageName(), print);

    for (Object[] event : js.events) {
      System.out.println("event to JS: " + event[0] + " " + event[1]);
    }
    // Takes started activities from Robolectric's queue until it returns null.
    for (Intent started; (started = shadowOf(js.app).getNextStartedActivity()) != null; ) {
      System.out.println("started activity: " + started + " " + started.getExtras());
    }
  }
}
