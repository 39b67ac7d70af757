/*
 * Routes a tapped notification by its "notificationId" extra. 203 starts the app's launch
 * activity. 205 opens the treatment screen through ARouter with the product name and the address
 * SettingsStore returns for that product. Other ids, or an intent without extras, do nothing.
 */
package com.dravovo.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import prefs.SettingsStore;

/**
 * 接收通知点击的广播接收器
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    public static final String TAG = NotificationClickReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, and 0 matches neither branch.
            int notificationId = bundle.getInt("notificationId");
            if(notificationId==203){
                // Reassigning intent leaves the 205 branch unaffected, since one id cannot equal
                // both values.
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                context.startActivity(intent);
            }
            if(notificationId==205){
                String product = intent.getStringExtra("product");
                ARouter.getInstance()
                        .build("/treat/TreatActivity")
                        .withString("productName",product)
                        .withString("deviceAddress", SettingsStore.getInstance(context).getLastBleAddress(product))
                        .navigation();
            }
        }
    }
}
