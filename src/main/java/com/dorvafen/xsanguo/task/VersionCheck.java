/*
 * Compares the app's versionCode with the minimum that the account platform requires. When the app
 * is new enough, it calls the listener. Otherwise it shows a dialog that can't be dismissed and
 * whose button opens the update link, and the listener is not called.
 */
package com.dorvafen.xsanguo.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.dorvafen.xsanguo.R;

/**
 * 比较应用版本与平台要求的最低版本
 */
public class VersionCheck {

    public static void checkVersion(final Activity activity, final YhtResponse res, IVersionListener listener) {
        int versionCode;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The package name comes from this app, so the lookup should not fail; if it does, it
            // becomes an unchecked exception.
            throw new IllegalStateException(e);
        }
        // Logged before the comparison; tests wait for this "VersionCheck" entry to know the check
        // has run.
        Log.d("VersionCheck", "versionCode " + versionCode + ", minimum " + res.getMinVersionCode());
        // Equal versions pass: version 1 against minimum 1 continues, while minimum 2 shows the
        // prompt.
        if (versionCode >= res.getMinVersionCode()) {
            listener.onVersionOK();
            return;
        }
        // The update link fills the message placeholder; because the dialog can't be cancelled,
        // the only way out is the button.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.update_message, res.getUpdateUrl()))
                .setCancelable(false)
                .setPositiveButton(R.string.update_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res.getUpdateUrl())));
                    }
                })
                .show();
    }
}
