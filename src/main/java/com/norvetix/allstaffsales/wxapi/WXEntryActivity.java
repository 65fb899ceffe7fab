/*
 * Hands the intent that launched this activity to WeChatModule.handleIntent, then finishes at once
 * without showing a screen.
 */
package com.norvetix.allstaffsales.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeChatModule.handleIntent(getIntent());
		finish();
	}
}
