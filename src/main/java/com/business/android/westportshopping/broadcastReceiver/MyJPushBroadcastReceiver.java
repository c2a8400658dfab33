/*
 * Push receiver that opens a screen when the user taps a push notification. For
 * ACTION_NOTIFICATION_OPENED, it parses the EXTRA_EXTRA JSON into a PushObj with
 * JsonUtil.parsePust, maps its toptype to an activity and starts that activity in a new task. For
 * received notifications it reads the extra but does nothing with it.
 */
package com.business.android.westportshopping.broadcastReceiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushReceiver;

import com.business.android.westportshopping.activity.PromotionActivity;
import com.business.android.westportshopping.activity.PropertyActivity;
import com.business.android.westportshopping.activity.SystemMessageActivity;
import com.business.android.westportshopping.object.PushObj;
import com.business.android.westportshopping.util.JsonUtil;

public class MyJPushBroadcastReceiver extends PushReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//获取消息内容
		if(intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED)){
			Bundle bundle = intent.getExtras();
			bundle.getString(JPushInterface.EXTRA_EXTRA);
		}
		//创建通知
		if(intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_OPENED)){
			Bundle bundle = intent.getExtras();
			String data3 = bundle.getString(JPushInterface.EXTRA_EXTRA);
			PushObj obj = JsonUtil.parsePust(data3);
			Intent intent2 = getData(context, obj);
			if(intent2!=null){
				// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a receiver Context
				// rather than an activity.
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
			}
			
		}
	}
	/**
	 * 获取intent
	 * @param context
	 * @param obj
	 * @return
	 */
	private Intent getData(Context context,PushObj obj) {
		Intent intent = null;
		// Toptype 0, 2 and 3 map to SystemMessageActivity, PromotionActivity and PropertyActivity.
		// Toptype 1 and any other value return null, so the tap opens nothing.
		switch (obj.getToptype()) {
		case 0:
			intent = new Intent(context, SystemMessageActivity.class);
			break;
		case 2:
			intent = new Intent(context, PromotionActivity.class);
			break;
		case 3:
			intent = new Intent(context, PropertyActivity.class);
			break;
		default:
			break;
		}
		return intent;
	}
}
