/*
 * Builds and posts one system notification that opens the given PendingIntent, uses the default
 * sound, vibration and lights, and removes itself when tapped. The small icon is looked up by the
 * name ic_launcher through HWPushModule.getDrawable.
 */
package cn.jpush.reactnativejpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.norvetix.huaweipush.HWPushModule;

/**
 * Posts a notification with the app's ic_launcher small icon, cancelled on tap.
 */
public class NotificationUtil {
  private final Context context;

  public NotificationUtil(Context context) {
    this.context = context;
  }

  /** Distinct ids keep earlier notifications beside this one. */
  public void sendNotification(String title, String message, PendingIntent pendingIntent, int id) {
    Notification.Builder builder = new Notification.Builder(context)
        .setContentTitle(title)
        .setContentText(message)
        .setSmallIcon(HWPushModule.getDrawable(context, "ic_launcher"))
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)
        .setDefaults(Notification.DEFAULT_ALL);
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // When the system returns no NotificationManager, the notification is dropped without an
    // error.
    if (nm != null) {
      nm.notify(id, builder.build());
    }
  }
}
