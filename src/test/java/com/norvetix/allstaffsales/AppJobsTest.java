/*
 * Robolectric tests that run the app's Android-side jobs end to end. They cover an opened
 * notification reaching JS before and after the home page loads, the WeChat entry activities
 * passing their intent to WeChatModule, cookie deletion for a URL, and launching another app by
 * package. Each test builds a JsHost, which connects the app's modules to a recorded event list,
 * and then checks emitted events, mocks or Robolectric shadows.
 */
package com.norvetix.allstaffsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.matches;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReadableMap;
import com.norvetix.allstaffsales.modules.DeleteCookieModule;
import com.norvetix.allstaffsales.modules.NotificationModule;
import com.norvetix.allstaffsales.modules.OpenDouYinAndroidModule;
import com.norvetix.allstaffsales.wxapi.WXEntryActivity;
import com.norvetix.allstaffsales.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.theweflex.react.WeChatModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
  /**
   * Builds the intent a tapped order notification carries: the NOTIFICATION_OPENED action plus the
   * extras, message and title strings that MainActivity passes on to JS.
   */
  private static Intent opened(String message) {
    return new Intent(MainActivity.NOTIFICATION_OPENED).putExtra("extras", "{\"orderId\":7}")
        .putExtra("message", message).putExtra("title", "Order");
  }

  @Test
  public void openedNotificationReachesJsBeforeAndAfterHomePageLoad() throws Exception {
    // The flag is static and survives between tests, so it is reset here to make the activity
    // treat the home page as not yet listening.
    MainApplication.sHomePageLoad = false;
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, opened("first")).setup();
    ViewGroup content = controller.get().findViewById(android.R.id.content);
    // Before the home page loads, the notification arrives as the root view's launch options
    // rather than as an event.
    Bundle launchOptions = ((ReactRootView) content.getChildAt(0)).getAppProperties();
    assertEquals("first", launchOptions.getString("message"));
    assertEquals("{\"orderId\":7}", launchOptions.getString("extras"));

    JsHost js = new JsHost();
    // A React context now exists, but without notifyHomePageLoad the flag stays false, so
    // onNewIntent emits nothing.
    controller.newIntent(opened("early"));
    assertTrue(js.events.isEmpty());
    ((NotificationModule) js.module("NotificationModule")).notifyHomePageLoad();
    controller.newIntent(opened("second"));
    // Only the intent sent after the load is emitted, so it is the first recorded event.
    assertEquals("openNotification", js.events.get(0)[0]);
    ReadableMap params = (ReadableMap) js.events.get(0)[1];
    assertEquals("second", params.getString("message"));
    assertEquals("Order", params.getString("title"));
  }

  @Test
  public void weChatEntriesHandTheirIntentToWeChatModuleAndFinish() throws Exception {
    JsHost js = new JsHost();
    WeChatModule weChat = js.module("RCTWeChat");
    IWXAPI api = mock(IWXAPI.class);
    // Putting a mock in place of the module's SDK client lets the test verify the handleIntent
    // calls.
    ReflectionHelpers.setField(weChat, "api", api);
    weChat.initialize();
    try {
      for (Class<? extends Activity> entry : Arrays.asList(WXEntryActivity.class, WXPayEntryActivity.class)) {
        // Each entry activity has to pass its own intent and the module to the mock, and it must
        // already be finishing after create alone.
        Activity activity = Robolectric.buildActivity(entry, new Intent().putExtra("_wxapi_command_type", 5)).create().get();
        verify(api).handleIntent(activity.getIntent(), weChat);
        assertTrue(activity.isFinishing());
      }
    } finally {
      // Tears the module down even when a verify fails.
      weChat.onCatalystInstanceDestroy();
    }
  }

  @Test
  public void deleteCookieExpiresEachCookieOfTheUrlUnderEachDomainForm() throws Exception {
    JsHost js = new JsHost();
    CookieManager cookies = spy(CookieManager.getInstance());
    // Robolectric's shadow returns this spy from CookieManager.getInstance, so the module's calls
    // on it can be verified.
    ReflectionHelpers.setStaticField(ShadowCookieManager.class, "cookieManager", cookies);
    cookies.setCookie("https://m.shop.example.com", "host=1");
    cookies.setCookie(".m.shop.example.com", "dotted=2");
    cookies.setCookie("https://other.example.org", "other=4");
    DeleteCookieModule module = js.module("DeleteCookieModule");
    module.deleteCookie("https://none.example.net");
    module.deleteCookie("https://m.shop.example.com");
    for (String name : new String[] {"host", "dotted"}) {
      // Each cookie is expired under the bare host, the dotted host and the dotted parent domain;
      // for example, m.shop.example.com also gives .shop.example.com.
      for (String domain : new String[] {"m.shop.example.com", ".m.shop.example.com", ".shop.example.com"}) {
        verify(cookies).setCookie(eq(domain), matches(" ?" + name + "=; Expires=Wed, 31 Dec 2015 23:59:59 GMT"));
      }
    }
    // Nine calls in all: the three that stored cookies, plus two names times three domain forms;
    // the URL with no cookies added none.
    verify(cookies, times(6 + 3)).setCookie(anyString(), anyString());
    assertEquals("other=4", cookies.getCookie("https://other.example.org"));
  }

  @Test
  public void openAppStartsItOnlyWhenInstalled() throws Exception {
    JsHost js = new JsHost();
    ComponentName launcher = new ComponentName("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.Splash");
    // Registers a package whose activity answers MAIN/LAUNCHER, so a launch intent can be found
    // for it.
    shadowOf(js.app.getPackageManager()).addActivityIfNotPresent(launcher);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(js.app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    // This package is installed but has no launcher activity, so it must be reported as not
    // openable.
    shadowOf(js.app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.nolauncher", "A"));
    List<Object> answers = new ArrayList<>();
    OpenDouYinAndroidModule module = js.module("OpenDouYinAndroidModule");
    module.openDouYin(args -> answers.add(args[0]));
    module.openAnyApp("com.example.missing", args -> answers.add(args[0]));
    module.openAnyApp("com.example.nolauncher", args -> answers.add(args[0]));
    // The callback answers true only for the launchable app; a missing package and a package
    // without a launcher both give false.
    assertEquals(Arrays.<Object>asList(true, false, false), answers);
    assertEquals(launcher, shadowOf(js.app).getNextStartedActivity().getComponent());
    // Only one activity was started, the launcher one.
    assertNull(shadowOf(js.app).getNextStartedActivity());
  }
}
