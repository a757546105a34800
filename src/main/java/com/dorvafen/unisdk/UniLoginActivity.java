/*
 * Checks the external-storage write permission each time this activity starts and asks the user
 * for it if it is missing. It then opens the game's MainActivity and closes itself. The game
 * starts whether the permission is granted or refused.
 */
package com.dorvafen.unisdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.dorvafen.xsanguo.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class UniLoginActivity extends Activity {

    //动态权限申请相关
    private final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity m_activity;
    private Context m_context;
    private static final int REQUEST_PERMISSION_CODE = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // These are set before checkAppPermision because the permission callback uses m_context
        // for its toast.
        m_activity = this;
        m_context = this;
        checkAppPermision();
    }

    private void checkAppPermision() {
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(this, PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(PERMISSIONS[i]);
            }
        }

        if (deniedPermissions.size() > 0) {
            // Only the permissions not yet granted are requested; the answer comes back through
            // onRequestPermissionsResult with code 2.
            ActivityCompat.requestPermissions(m_activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_PERMISSION_CODE);
            Log.d("checkAppPermision"," requestPermissions ");
        } else {
            // With every permission already granted, the game starts at once and no dialog is
            // shown.
            StartGameActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("checkAppPermision", " onRequestPermissionResult ");

        if (REQUEST_PERMISSION_CODE == requestCode) {
            // An empty result, as when the request is interrupted, starts nothing and leaves this
            // activity open.
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    Log.d("checkAppPermision", " grantResults " + grantResults[i]);
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (deniedPermissions.size() > 0) {
                    // A refusal only shows a warning; the game still starts.
                    Toast.makeText(m_context, "您已拒绝扩展存储读写权限，稍后可以在设置中修改", Toast.LENGTH_LONG).show();
                }
                StartGameActivity();
            }
        }
    }

    private void StartGameActivity() {
        Log.d("checkAppPermision", " StartGameActivity ");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this activity from the back stack, so Back from the game does not
        // return here.
        finish();
    }
}
