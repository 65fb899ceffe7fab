/*
 * Robolectric tests for the push paths: order notifications from NotificationModule, Huawei
 * messages and tokens, and Xiaomi commands and messages. Each test instance builds a fresh JsHost
 * and reads posted notifications through the NotificationManager shadow. Push SDK traffic is acted
 * out by sending the broadcasts the receivers expect and then idling the main looper so they run.
 * The tests check what is posted, what a tap would open and what is emitted to JS.
 */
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
  /**
   * JUnit creates a new instance for each test, so every test gets its own host, module set and
   * event list.
   */
  private final JsHost js = new JsHost();
  private final ShadowNotificationManager notifications = shadowOf(js.app.getSystemService(NotificationManager.class));

  public PushTest() throws Exception {
  }

  private void broadcast(Intent intent) {
    js.app.sendBroadcast(intent.setPackage(js.app.getPackageName()));
    // Receivers run on the main looper, so idling it delivers the broadcast before the caller
    // checks anything.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void assertOpens(Intent opened, String extras, String message) {
    assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals(MainActivity.NOTIFICATION_OPENED, opened.getAction());
    assertEquals(extras, opened.getStringExtra("extras"));
    assertEquals(message, opened.getStringExtra("message"));
  }

  private static Intent opened(Notification notification) {
    return shadowOf(notification.contentIntent).getSavedIntent();
  }

  private static String title(Notification notification) {
    return notification.extras.getString(Notification.EXTRA_TITLE);
  }

  private ReadableMap event(int index, String name) {
    assertEquals(name, js.events.get(index)[0]);
    return (ReadableMap) js.events.get(index)[1];
  }

  private void showOrders(String... titles) {
    for (String title : titles) {
      // Message and extras are derived from the title: A1 gives message PaidA1 and extras A1, so
      // the checks can tell notifications apart.
      js.<NotificationModule>module("NotificationModule")
          .showOrderPush(JavaOnlyMap.of("title", title, "message", "Paid" + title, "extras", title), true);
    }
  }

  @Test
  public void orderNotificationsStayApartSkipRepeatsAndFallBackToTheMessage() {
    // Of four calls only two are posted, the repeated A1 and the second empty title are skipped,
    // leaving ids 1 and 2.
    showOrders("A1", "A1", "", "");
    assertEquals(2, notifications.size());
    Notification first = notifications.getNotification(1);
    assertEquals("A1", title(first));
    assertOpens(opened(first), "A1", "PaidA1");
    assertEquals("A1", opened(first).getStringExtra("title"));
    // An empty title falls back to the message, here Paid, as both the notification title and the
    // tap's message.
    assertEquals("Paid", title(notifications.getNotification(2)));
    assertOpens(opened(notifications.getNotification(2)), "", "Paid");
  }

  @Test
  public void huaweiPushMessageIsPostedAndReachesJs() {
    String json = "{\"title\":\"Sale\",\"content\":\"Half price\",\"extras\":{\"page\":\"home\",\"id\":7}}";
    Intent push = new Intent("com.huawei.android.push.intent.RECEIVE").putExtra("msg", json.getBytes());
    broadcast(push);
    Notification notification = notifications.getAllNotifications().get(0);
    assertEquals("Sale", title(notification));
    assertEquals("Half price", notification.extras.getString(Notification.EXTRA_TEXT));
    assertOpens(opened(notification), "{\"page\":\"home\",\"id\":7}", "Half price");
    // Besides being posted, the message is emitted as receiveNotification, with its extras written
    // back out as a JSON string.
    assertEquals(JavaOnlyMap.of("extras", "{\"page\":\"home\",\"id\":7}", "message", "Half price"),
        event(0, "receiveNotification"));
    // With HWPushModule's static mRAC cleared, a second broadcast must still be posted, which
    // makes two.
    ReflectionHelpers.setStaticField(HWPushModule.class, "mRAC", null);
    broadcast(push);
    assertEquals(2, notifications.size());
  }

  @Test
  public void huaweiTokenReachesJsAndCanBeDeleted() {
    js.<HWPushModule>module("HWPushModule").getToken();
    // getToken answers by broadcast, so the looper is idled before the onHuaWeiToken event can
    // exist.
    shadowOf(Looper.getMainLooper()).idle();
    String token = event(0, "onHuaWeiToken").getString("token");
    HuaWeiPushModule module = js.module("HuaWeiPushModule");
    // A token other than the issued one is refused with code -1001, and the real one is deleted
    // with code 0; both results are logged under the module's tag.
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
    // The stubbed Xiaomi client keeps aliases and topics in this preferences file, so the file
    // shows which commands reached the client.
    android.content.SharedPreferences pushServer = js.app.getSharedPreferences("mipush", 0);
    assertEquals(Collections.singleton("u2"), pushServer.getStringSet("aliases", null));
    assertEquals(Collections.singleton("sale"), pushServer.getStringSet("topics", null));

    showOrders("A1", "A2", "A3");
    // Clearing by id cancels only that notification; A2 has id 2.
    module.cleanNotifyById(2);
    assertNull(notifications.getNotification(2));
    assertEquals(2, notifications.size());
    module.cleanAllNotification();
    assertEquals(0, notifications.size());

    List<Object> answers = new ArrayList<>();
    for (String manufacturer : new String[] {"Xiaomi", "HUAWEI"}) {
      // Build.MANUFACTURER is a static field, overwritten here so isXiaomi answers once for each
      // maker.
      ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
      module.isXiaomi(args -> answers.add(args[0]));
    }
    assertEquals(Arrays.<Object>asList(true, false), answers);
  }

  @Test
  public void xiaomiNotificationArrivesInJsAndOpensMainActivityWhenClicked() {
    Bundle extra = new Bundle();
    extra.putString("orderId", "7");
    for (String type : new String[] {"arrived", "clicked"}) {
      broadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("type", type)
          .putExtra("description", "Shipped").putExtra("extra", extra));
    }
    // The Bundle extra is turned into JSON with string values, so orderId 7 arrives as "7".
    assertEquals(JavaOnlyMap.of("extras", "{\"orderId\":\"7\"}", "message", "Shipped"), event(0, "receiveNotification"));
    // The clicked message starts MainActivity directly, with the same extras and message.
    assertOpens(shadowOf(js.app).getNextStartedActivity(), "{\"orderId\":\"7\"}", "Shipped");
  }
}
