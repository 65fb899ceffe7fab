package com.norvetix.allstaffsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.norvetix.allstaffsales.modules.HuaWeiPushModule;
import com.norvetix.allstaffsales.modules.MiPushModule;
import com.norvetix.allstaffsales.modules.NotificationModule;
import com.norvetix.huaweipush.HWPushModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
  private final JsHost js;
  private final ShadowNotificationManager notifications;

  public PushTest() throws Exception {
    js = new JsHost();
    notifications = shadowOf(js.app.getSystemService(NotificationManager.class));
  }

  private void broadcast(Intent intent) {
    js.app.sendBroadcast(intent.setPackage(js.app.getPackageName()));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static Intent opened(Notification notification) {
    return shadowOf(notification.contentIntent).getSavedIntent();
  }

  private static void assertOpens(Intent intent, String extras, String message) {
    assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(MainActivity.NOTIFICATION_OPENED, intent.getAction());
    assertEquals(extras, intent.getStringExtra("extras"));
    assertEquals(message, intent.getStringExtra("message"));
  }

  private ReadableMap event(int index, String name) {
    assertEquals(name, js.events.get(index)[0]);
    return (ReadableMap) js.events.get(index)[1];
  }

  private void showOrders(NotificationModule module, String... titles) {
    for (String title : titles) {
      module.showOrderPush(JavaOnlyMap.of("title", title, "message", "Paid " + title, "extras", "{\"order\":\"" + title + "\"}"), true);
    }
  }

  @Test
  public void orderNotificationsStayApartSkipRepeatsAndFallBackToTheMessage() {
    showOrders(js.<NotificationModule>module("NotificationModule"), "A1", "A1", "", "");
    assertEquals(2, notifications.size());
    Notification first = notifications.getNotification(1);
    Notification second = notifications.getNotification(2);
    assertEquals("A1", first.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Paid ", second.extras.getString(Notification.EXTRA_TITLE));
    assertOpens(opened(first), "{\"order\":\"A1\"}", "Paid A1");
    assertEquals("A1", opened(first).getStringExtra("title"));
    assertOpens(opened(second), "{\"order\":\"\"}", "Paid ");
  }

  @Test
  public void huaweiPushMessageIsPostedAndReachesJs() {
    String json = "{\"title\":\"Sale\",\"content\":\"Half price\",\"extras\":{\"page\":\"home\",\"id\":7}}";
    broadcast(new Intent("com.huawei.android.push.intent.RECEIVE").putExtra("msg", json.getBytes(StandardCharsets.UTF_8)));
    Notification notification = notifications.getAllNotifications().get(0);
    assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Half price", notification.extras.getString(Notification.EXTRA_TEXT));
    assertOpens(opened(notification), "{\"page\":\"home\",\"id\":7}", "Half price");
    ReadableMap params = event(0, "receiveNotification");
    assertEquals("{\"page\":\"home\",\"id\":7}", params.getString("extras"));
    assertEquals("Half price", params.getString("message"));
  }

  @Test
  public void huaweiTokenReachesJsAndCanBeDeleted() {
    js.<HWPushModule>module("HWPushModule").getToken();
    shadowOf(Looper.getMainLooper()).idle();
    String token = event(0, "onHuaWeiToken").getString("token");
    HuaWeiPushModule module = js.module("HuaWeiPushModule");
    module.deleteToken("not-" + token);
    module.deleteToken(token);
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HuaWeiPushModule");
    assertEquals("deleteToken:end code=-1001", logs.get(0).msg);
    assertEquals("deleteToken:end code=0", logs.get(1).msg);
  }

  @Test
  public void xiaomiCommandsReachTheClient() {
    MiPushModule module = js.module("MiPushModule");
    module.setAlias("u1");
    module.setAlias("u2");
    module.unsetAlias("u1");
    module.subscribe("sale");
    module.subscribe("news");
    module.unsubscribe("news");
    android.content.SharedPreferences pushServer = js.app.getSharedPreferences("mipush", 0);
    assertEquals(new HashSet<>(Arrays.asList("u2")), pushServer.getStringSet("aliases", null));
    assertEquals(new HashSet<>(Arrays.asList("sale")), pushServer.getStringSet("topics", null));

    showOrders(js.<NotificationModule>module("NotificationModule"), "A1", "A2", "A3");
    module.cleanNotifyById(2);
    assertNull(notifications.getNotification(2));
    assertEquals(2, notifications.size());
    module.cleanAllNotification();
    assertEquals(0, notifications.size());

    List<Object> answers = new ArrayList<>();
    for (String manufacturer : new String[] {"Xiaomi", "XIAOMI", "HUAWEI"}) {
      ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
      module.isXiaomi(args -> answers.add(args[0]));
    }
    assertEquals(Arrays.<Object>asList(true, true, false), answers);
  }

  @Test
  public void xiaomiNotificationArrivesInJsAndOpensMainActivityWhenClicked() {
    Bundle extra = new Bundle();
    extra.putString("orderId", "7");
    for (String type : new String[] {"arrived", "clicked"}) {
      broadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("type", type)
          .putExtra("description", "Shipped").putExtra("extra", extra));
    }
    ReadableMap params = event(0, "receiveNotification");
    assertEquals("{\"orderId\":\"7\"}", params.getString("extras"));
    assertEquals("Shipped", params.getString("message"));
    assertOpens(shadowOf(js.app).getNextStartedActivity(), "{\"orderId\":\"7\"}", "Shipped");
  }
}
