// Stand-in for Xiaomi's push SDK client, which no registry here serves: it keeps on the device what
// the push server would hold for the app (registration, aliases, topics, enabled state).
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
  }

  public static void registerPush(Context context, String appId, String appKey) {
    // The regId is made locally and appKey is ignored, whereas the real SDK gets the regId from
    // Xiaomi's server and reports it asynchronously.
    prefs(context).edit().putString("appId", appId).putString("regId", UUID.randomUUID().toString()).apply();
  }

  /** Adds or removes value in the named set; commands before registration are dropped. */
  private static void update(Context context, String set, String value, boolean add) {
    SharedPreferences prefs = prefs(context);
    if (!prefs.contains("regId")) {
      return;
    }
    Set<String> values = new HashSet<>(prefs.getStringSet(set, new HashSet<String>()));
    if (add) {
      values.add(value);
    } else {
      values.remove(value);
    }
    // The change is stored only on the device and no command result is sent back, unlike the real
    // SDK.
    prefs.edit().putStringSet(set, values).apply();
  }

  public static void setAlias(Context context, String alias, String category) {
    update(context, "aliases", alias, true);
  }

  public static void unsetAlias(Context context, String alias, String category) {
    update(context, "aliases", alias, false);
  }

  public static void subscribe(Context context, String topic, String category) {
    update(context, "topics", topic, true);
  }

  public static void unsubscribe(Context context, String topic, String category) {
    update(context, "topics", topic, false);
  }

  public static void clearNotification(Context context) {
    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
  }

  public static void clearNotification(Context context, int notifyId) {
    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
  }

  public static void disablePush(Context context) {
    prefs(context).edit().putBoolean("enabled", false).apply();
  }

  public static void enablePush(Context context) {
    prefs(context).edit().putBoolean("enabled", true).apply();
  }
}
