/*
 * Shows a WeChat QR code for login or account binding, then polls a server until the scan
 * resolves. onCreate registers with BLSGWXSDK, lays out the images and requests the QR code.
 * MyHandler displays the image (code 5) and starts status polling (code 9). Each status reply
 * either ends the screen through successLogin or failLogin, or schedules another poll via
 * afterCheck. The static fields are shared with the static handler and reset on each onCreate, and
 * onDestroy clears any queued polls.
 */
package com.dc.sgcsfs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvafen.unisdk.BLSGWXSDK;
import com.dorvafen.unisdk.UniSDK;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import net.sourceforge.simcpux.uikit.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private static String TAG = "MicroMsg.MainActivity";
    private static Activity myContext;

    private static MainActivity myMain;

    private static MyHandler handler;
    private static ImageView picView;

    private static String myDeviceId;

    /**
     * Default API base, replaced in onCreate by the SDK property wechat_api_url when that property
     * is set; every request path is appended to it.
     */
    private static String url = "https://203.0.113.10/DC_GM_ADSDK_WECHAT/api/";
    /**
     * Count of polls scheduled by afterCheck, reset in onCreate. With tryTimes 90 and a 2-second
     * interval, polls are rescheduled while the count is 0 to 90, about three minutes before the
     * timeout.
     */
    private static Integer curTimes = 0;
    private static final Integer tryTimes = 90;
    private static final Integer intervalTime = 2;

    private static boolean loginSuccess;

    /**
     * Returns null when bytes is null, so the ImageView is cleared rather than the decode failing.
     */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        if (bytes != null) {
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                        opts);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return null;
    }

    public void successLogin(final String openId) {
        // Reports the openId to the SDK before closing, so the result is delivered even though
        // this screen goes away.
        BLSGWXSDK.onLoginSuccess(openId);
        finish();
    }

    public void failLogin() {
        finish();
    }

    public void afterCheck() {
        try {
            // Past the limit the screen shows a timeout toast and closes without reporting success
            // or failure to the SDK.
            if (curTimes > tryTimes) {
                Toast.makeText(this, "已超时，请重新登录", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            curTimes += 1;
            // The reply re-enters handleMessage as code 9, which calls back here for any
            // unresolved status, forming the polling loop.
            handler.postDelayed(() -> NetworkUtil.sendHttpAPI(handler, url + "getWechatStatus?userId=" + myDeviceId, 9),
                    TimeUnit.SECONDS.toMillis(intervalTime));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true consumes the key; closing this way reports nothing to the SDK.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * 设置控件左侧偏移位移和宽高
     */
    private void setPicFitForWindow(DisplayMetrics dm, int x, int y, int width, int height, ImageView v) {
        ViewGroup.MarginLayoutParams marginparams = new ViewGroup.MarginLayoutParams(v
                .getLayoutParams());
        // Positions are given in a 1280x720 design space and scaled to the screen. On 1920x1080, x
        // 838 becomes 1257, y 155 becomes 232 and size 235 becomes 352, with integer division
        // truncating.
        marginparams.leftMargin = x * dm.widthPixels / 1280;
        marginparams.topMargin = y * dm.heightPixels / 720;
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
                marginparams);
        layoutparams.width = width * dm.widthPixels / 1280;
        layoutparams.height = height * dm.heightPixels / 720;
        v.setLayoutParams(layoutparams);
        v.setScaleType(ImageView.ScaleType.CENTER_CROP);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this screen with the SDK; onDestroy unregisters it.
        BLSGWXSDK.setWebChatActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        myContext = this;
        myMain = this;
        curTimes = 0;
        handler = new MyHandler(this);
        // The device id keys both the QR-code and the status requests and depends on the current
        // login type.
        myDeviceId = UniSDK.getInstance().getCurDeviceId(BLSGWXSDK.getSdkLoginType());
        url = UniSDK.getInstance().getSDKParams().getProperty("wechat_api_url", url);
        picView = this.findViewById(R.id.imageView);
        ImageView bindView = this.findViewById(R.id.bindview);
        ImageView loginView = this.findViewById(R.id.loginview);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        setPicFitForWindow(dm, 838, 155, 235, 235, picView);
        // Bind mode puts the bind button at y 430 and the login button at y 1000; other modes swap
        // them. A y of 1000 lies past the 720-unit design height.
        if (BLSGWXSDK.getSdkLoginType().equals("bind")) {
            setPicFitForWindow(dm, 838, 1000, 246, 43, loginView);
            setPicFitForWindow(dm, 838, 430, 246, 43, bindView);
        } else {
            setPicFitForWindow(dm, 838, 1000, 246, 43, bindView);
            setPicFitForWindow(dm, 838, 430, 246, 43, loginView);
        }

        // get QrCode
        NetworkUtil.sendHttpAPI(handler, url + "getWechatQrCode?gameName=sanguo2&userId=" + myDeviceId, 5);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending delayed polls and undelivered replies, so no status request runs after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);

        BLSGWXSDK.setWebChatActivity(null);
    }

    /**
     * Holds the activity weakly, so queued messages don't keep a destroyed activity alive.
     */
    private static class MyHandler extends Handler {

        private WeakReference<MainActivity> mActivity = null;

        public MyHandler(MainActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        public MainActivity getRef() {
            if (mActivity != null) {
                return mActivity.get();
            }
            return null;
        }

        @Override
        public void handleMessage(final Message msg) {
            final MainActivity ac = getRef();
            // Replies arriving after the activity is gone or closing are dropped, which also ends
            // the polling chain.
            if (ac == null || ac.isFinishing()) {
                Log.e("UniSDK", "message activity has finished");
                return;
            }

            switch (msg.what) {
                //get the QrCode
                case 5: {
                    Bundle data = msg.getData();
                    try {
                        byte[] img_bytes = data.getByteArray("imgdata");
                        Bitmap img_pic = getPicFromBytes(img_bytes, new BitmapFactory.Options());
                        picView.setImageBitmap(img_pic);

                        //check the status of scanning
                        NetworkUtil.sendHttpAPI(handler, url + "getWechatStatus?userId=" + myDeviceId, 9);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }

                    break;
                }

                case 9: {
                    Bundle data = msg.getData();
                    try {
                        JSONObject jsonObject = new JSONObject(data.getString("result")).getJSONObject("data");
                        String status = jsonObject.optString("status", "");
                        String openId = jsonObject.optString("openId", "");
                        // Status 0 and 3 succeed; 1 succeeds except in bind mode, where it fails;
                        // 2 fails; any other value, including a missing field read as empty, polls
                        // again.
                        switch (status) {
                            case "0":
                                myMain.successLogin(openId);
                                break;
                            case "1":
                                // bind failure
                                if (BLSGWXSDK.getSdkLoginType().equals("bind")) {
                                    Toast.makeText(myContext, "这个微信号绑定过其他账号，无法绑定", Toast.LENGTH_LONG).show();
                                    myMain.failLogin();
                                } else {
                                    myMain.successLogin(openId);
                                }
                                break;
                            case "2":
                                // login failure
                                Toast.makeText(myContext, "本账号已被其他微信绑定过，无法登陆", Toast.LENGTH_LONG).show();
                                myMain.failLogin();
                                break;
                            case "3":
                                myMain.successLogin(openId);
                                break;
                            default:
                                myMain.afterCheck();
                                break;
                        }
                    } catch (JSONException e) {
                        // An unparseable reply or a missing data object ends the attempt as a
                        // failure rather than retrying.
                        Log.e(TAG, e.getMessage());
                        myMain.failLogin();
                    }
                    break;
                }
            }
        }
    }

}
