/*
 * Like WXEntryActivity, passes its launching intent to WeChatModule.handleIntent and finishes
 * immediately, displaying nothing.
 */
package com.norvetix.allstaffsales.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXPayEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    WeChatModule.handleIntent(getIntent());
	    finish();
	}
}
