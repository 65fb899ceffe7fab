package com.norvetix.allstaffsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReadableMap;
import com.norvetix.allstaffsales.modules.NotificationModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private static Intent opened(String message) {
    return new Intent(MainActivity.NOTIFICATION_OPENED).putExtra("extras", "{\"orderId\":7}")
        .putExtra("message", message).putExtra("title", "Order");
  }

  @Test
  public void openedNotificationReachesJsBeforeAndAfterHomePageLoad() throws Exception {
    MainApplication.sHomePageLoad = false;
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, opened("first")).setup();
    ViewGroup content = controller.get().findViewById(android.R.id.content);
    Bundle launchOptions = ((ReactRootView) content.getChildAt(0)).getAppProperties();
    assertEquals("first", launchOptions.getString("message"));
    assertEquals("{\"orderId\":7}", launchOptions.getString("extras"));

    JsHost js = new JsHost();
    controller.newIntent(opened("early"));
    assertTrue(js.events.isEmpty());
    ((NotificationModule) js.module("NotificationModule")).notifyHomePageLoad();
    controller.newIntent(opened("second"));
    assertEquals("openNotification", js.events.get(0)[0]);
    ReadableMap params = (ReadableMap) js.events.get(0)[1];
    assertEquals("second", params.getString("message"));
    assertEquals("Order", params.getString("title"));
  }
}
