/*
 * Listens for package broadcasts. The three checks are independent if statements, but each intent
 * carries a single action, so at most one deletion runs per broadcast.
 */
package com.dravovo.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.utils.CommonUtils;

public class UpdateApkBroadCastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // Clears the cached version directory whenever a package is added, removed or replaced
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // The path appends "/version/" to the cache directory path, so it names the same
            // folder whichever package triggered the broadcast.
            CommonUtils.deleteDir(context.getCacheDir().getPath()+"/version/");
        }
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            intent.getData().getSchemeSpecificPart();
            CommonUtils.deleteDir(context.getCacheDir().getPath()+"/version/");
        }
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            intent.getData().getSchemeSpecificPart();
            CommonUtils.deleteDir(context.getCacheDir().getPath()+"/version/");
        }
    }
}
