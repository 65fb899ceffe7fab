// Stand-in for Xiaomi's push SDK command result; the app reads none of it.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
