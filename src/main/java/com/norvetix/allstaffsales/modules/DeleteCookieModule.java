/*
 * Deletes every cookie stored for a URL when JavaScript calls deleteCookie. It reads the cookie
 * string for the URL and takes each cookie's name. It then writes that name back with an empty
 * value and a past expiry on each host variant from getDomainSet. Finally it flushes the store
 * through CookieSyncManager.
 */
package com.norvetix.allstaffsales.modules;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashSet;

public class DeleteCookieModule extends ReactContextBaseJavaModule {

  private static final String TAG = "DeleteCookieModule";

  public DeleteCookieModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void deleteCookie(String url) {
    deleteCookiesForDomain(url);
  }

  private void deleteCookiesForDomain(String url) {
    final CookieManager cookieManager = CookieManager.getInstance();

    // Return if the CookieManager is not operational
    if (cookieManager == null)
      return;

    final String cookiesString = cookieManager.getCookie(url);
    if (cookiesString != null) {
      for (final String cookie : cookiesString.split(";")) {
        final String[] cookieSplit = cookie.split("=");

        for (final String domain : getDomainSet(url)) {
          // An expiry date in the past removes the cookie
          cookieManager.setCookie(domain, cookieSplit[0] + "=; Expires=Wed, 31 Dec 2015 23:59:59 GMT");
        }
      }

      // createInstance must run before getInstance, which throws otherwise. The flush happens only
      // when some cookie string was found for the URL.
      CookieSyncManager.createInstance(getReactApplicationContext());
      CookieSyncManager.getInstance().sync();
    }
  }

  /**
   * Example: host m.shop.example.com yields m.shop.example.com, .m.shop.example.com and
   * .shop.example.com. A host with a single dot, such as example.com, yields only the first two.
   */
  private HashSet<String> getDomainSet(final String url) {
    final HashSet<String> domainSet = new HashSet<String>();

    final String host = Uri.parse(url).getHost();
    domainSet.add(host);
    domainSet.add("." + host);

    if (host.indexOf(".") != host.lastIndexOf(".")) {
      domainSet.add(host.substring(host.indexOf('.')));
    }
    return domainSet;
  }

  @Override
  public String getName() {
    return TAG;
  }
}
