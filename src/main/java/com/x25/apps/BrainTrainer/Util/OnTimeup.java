/*
 * Broadcast receiver that, whenever it fires and Global.isChinese returns true for the context,
 * requests a push ad from the AppConnect singleton.
 */
package com.x25.apps.BrainTrainer.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.waps.AppConnect;
import com.x25.apps.BrainTrainer.Global;

public class OnTimeup extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Global.isChinese(context)) {
			AppConnect.getInstance(context).getPushAd();
		}
	}
}
