/*
 * Hosts a Unity player and bridges it to the UniSDK platform layer. The game calls its public
 * methods to log in, pay, share, submit role data and query device or channel facts, and most of
 * these hand the work to UniSDK plugins on the main thread. Results come back through the listener
 * set in initSDK, which turns SDK events into UnitySendMessage calls on the "(singleton)" object.
 * Login runs in two steps, channel login and then YhtLoginTask, and isSwitching and loginFlag
 * carry state between them. Startup also runs a version check through YhtService, and that check
 * and the game's init call may arrive in either order.
 */
package com.dorvafen.xsanguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorvafen.unisdk.EnumCallback;
import com.dorvafen.unisdk.IUniSDKListener;
import com.dorvafen.unisdk.LoginResult;
import com.dorvafen.unisdk.PayParams;
import com.dorvafen.unisdk.SDKTools;
import com.dorvafen.unisdk.ShareParams;
import com.dorvafen.unisdk.UniSDK;
import com.dorvafen.unisdk.UserExtraData;
import com.dorvafen.unisdk.plugin.UniPay;
import com.dorvafen.unisdk.plugin.UniPush;
import com.dorvafen.unisdk.plugin.UniShare;
import com.dorvafen.unisdk.plugin.UniUpdate;
import com.dorvafen.unisdk.plugin.UniUser;
import com.dorvafen.unisdk.tools.DebugTools;
import com.dorvafen.unisdk.yht.YhtLoginResult;
import com.dorvafen.unisdk.yht.YhtLoginTask;
import com.dorvafen.xsanguo.task.IVersionListener;
import com.dorvafen.xsanguo.task.IYhtResponseListener;
import com.dorvafen.xsanguo.task.VersionCheck;
import com.dorvafen.xsanguo.task.YhtResponse;
import com.dorvafen.xsanguo.task.YhtService;
import com.dorvafen.xsanguo.voice.ResVoice;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends com.unity3d.player.UnityPlayerActivity {
    private static final String APP_ID = "45";
	private static final String OS_TYPE = "6";

	private ProgressDialog loadingDialog = null;
	private Instrumentation inst = null;
    /**
     * True between an account switch request and its Yht login result, so onYhtResult reports a
     * switch rather than a fresh login; onLoginResult and onYhtResult both reset it.
     */
    private boolean isSwitching = false;
    /**
     * Holds the password field of the last channel LoginResult, which encodeLoginResult appends
     * after "@" to the time; before any login it is "login".
     */
    private String loginFlag = "login";
    /**
     * Screen metrics are captured once in onCreate, and TouchPosition uses them to scale
     * coordinates.
     */
    private DisplayMetrics dm = null;

    /**
     * isInited and isCheckUpdate form a two-way handshake: init() sets isInited and a passed
     * version check sets isCheckUpdate, and whichever side runs second sends CheckUpdateComplete,
     * so the callback goes out only after both have happened.
     */
    private boolean isInited = false;
    private boolean isCheckUpdate = false;
    
	/**
	 * Stores the activity in XSanguoUtils and installs the TLS socket factory before
	 * super.onCreate, so anything started from the base class or the SDK sees the new HTTPS
	 * default. It then sets full screen and keep-screen-on, reads the display metrics, registers
	 * the SDK listener and inits the SDK, and starts the Yht version check.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		XSanguoUtils.activity = this;
		inst = new Instrumentation();
		trustCA(null);

		super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	getWindow().getDecorView().setSystemUiVisibility(0);
        }
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 			         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
			 				 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 初始化SDK
        initSDK();
		initYht();

		XSanguoUtils.error("onCreate(Bundle savedInstanceState)   .....newIntent");
		// The launch intent goes to UniSDK the same way a later intent does in onNewIntent.
		UniSDK.getInstance().onNewIntent(getIntent());

		ResVoice.init();
	}

	// A null directory uses the platform's default trust; otherwise the .crt/.cer assets are loaded.
	public void trustCA(String directory) {
		// Any failure, such as an unreadable asset or a TLS setup error, is rethrown unchecked, so
		// when called from onCreate it stops activity creation instead of keeping the old socket
		// factory.
		try { 
			TrustManager[] managers = null;
			if (directory != null) {
				CustomX509TrustManager trustManager = new CustomX509TrustManager();
			
				String[] files = getAssets().list(directory);
				for (String file : files) {
					if (file.endsWith(".crt") ||
						file.endsWith(".cer")) {
						trustManager.addCertificate(file, getAssets().open(file));
					}
				}
				// The loop only gathers certificates; reloadTrustManager runs once, after all of
				// them are added.
				trustManager.reloadTrustManager();
				managers = new TrustManager[] { trustManager };
			}
			
		    SSLContext sc = SSLContext.getInstance("TLS");
		    sc.init(null, managers, null);
		    // Replaces the process-wide default for every later HttpsURLConnection, not just for
		    // this activity's connections.
		    HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		    
		    Log.d("JavaSSLHelper", "Default SSL Socket set.");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}		
	}

	/**
	 * Loads a class by name through reflection and builds it with its one-argument Activity
	 * constructor, passing this activity. Any failure, such as a missing class or no such
	 * constructor, is printed and yields null.
	 */
	public Object getPlugin(String clsname) {
		try {
	        Class<?> clazz = Class.forName(clsname);
	        Constructor<?> constructor = clazz.getDeclaredConstructor(Activity.class);
	        return constructor.newInstance(this);
	        
		} catch (Exception e) {
			e.printStackTrace();
			return null;
        }
	}

	private void initSDK() {
		// Every SDK event reaches Unity through sendCallback below; toasts and dialogs are first
		// posted to the UI thread.
		UniSDK.getInstance().setSDKListener(new IUniSDKListener() {
			@Override
			public void onResult(int resultCode, final String msg) {
				// The result code picks the reaction. The Yht login failure code shows a toast and
				// reports OnMFPlatformLoginFail. 2 shows the init-fail toast, 30 reports logout, 0
				// shows the network-fail toast, and 31 passes msg to Unity as OnCallbackLua. Any
				// other code is ignored.
				switch (resultCode) {
				case YhtLoginTask.LOGIN_FAILED:
					
					UniSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							Log.e("UniSDK", "yht login failed: " + msg);
							Toast.makeText(MainActivity.this, ResourceHelper.getIdentifier(MainActivity.this, "R.string.login_fail"), Toast.LENGTH_SHORT).show();
						
							sendCallback(EnumCallback.OnMFPlatformLoginFail, "");
						}
					});
					
					break;
					
				case 2:
					
					// Toast显示init fail;
					UniSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MainActivity.this, ResourceHelper.getIdentifier(MainActivity.this, "R.string.SDK_init_fail"), Toast.LENGTH_SHORT).show();
						}
					});
					
					break;
					
				case 30:

					sendCallback(EnumCallback.OnUserLogout, "");
					
					break;
					
				case 0:
					
					UniSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MainActivity.this, ResourceHelper.getIdentifier(MainActivity.this, "R.string.network_fail"), Toast.LENGTH_SHORT).show();
						}
					});
					
					break;
					
				case 31:

					// 调用unity
					sendCallback(EnumCallback.OnCallbackLua,msg);

					break;
				}

			}

			@Override
			public void sendCallback(EnumCallback callBack, String arg) {

				Log.e("UniSDK", callBack + " " + arg);
				UnityPlayer.UnitySendMessage("(singleton)", String.valueOf(callBack), arg);
				
			}

			// SDK 返回登录 (SDK login)
			@Override
			public void onLoginResult(final LoginResult loginResult) {
				Log.e("UniSDK", "The result is "
						+ loginResult.toJsonString());

				MainActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// showProgressDialog does nothing if a dialog is already showing, so
						// repeated results do not stack dialogs.
						showProgressDialog(MainActivity.this,
								getResources().getString(ResourceHelper.getIdentifier(MainActivity.this, "R.string.login_wait")));
						
						
						isSwitching = false;
						loginFlag = loginResult.getPassword();
						YhtLoginTask.login(MainActivity.this, loginResult);
					}
				});
			}

			@Override
			public void onYhtResult(LoginResult loginResult,
					YhtLoginResult yhtLoginResult) {
				// 这儿有可能是切号后了
				if (!isSwitching) {

					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog(MainActivity.this);

							Toast.makeText(MainActivity.this, getResources().getString(ResourceHelper.getIdentifier(MainActivity.this, "R.string.login_success")), Toast.LENGTH_SHORT).show();
						}
					});

					sendCallback(EnumCallback.OnMFPlatformLoginSuc,
							encodeLoginResult(loginResult, yhtLoginResult));
				} else {

					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog(MainActivity.this);

							Toast.makeText(MainActivity.this, getResources().getString(ResourceHelper.getIdentifier(MainActivity.this, "R.string.switch_success")), Toast.LENGTH_SHORT).show();
						}
					});
					
					sendCallback(EnumCallback.OnUserSwitchAccountSuc,
							encodeLoginResult(loginResult, yhtLoginResult));
				}
				
				isSwitching = false;
			}

			@Override
			public void onSwitchAccount() {
				sendCallback(EnumCallback.OnUserSwitchAccount, "");
			}

			@Override
			public void onLogout() {
				sendCallback(EnumCallback.OnUserLogout, "");
			}

			@Override
			public void onSwitchAccount(LoginResult loginResult) {
				isSwitching = true;
				YhtLoginTask.login(MainActivity.this, loginResult);
			}
		});

		// The listener is set before init, so results raised during init have a receiver.
		UniSDK.getInstance().init(this);
	}

	public String encodeLoginResult(LoginResult loginResult,
			YhtLoginResult yhtLoginResult) {
		try {
			JSONObject json = new JSONObject();
			json.put("appid", UniSDK.getInstance().getAppID());
			json.put("channel", loginResult.getChannel());
			json.put("logintype", loginResult.getLogintype());	
			json.put("mac", SDKTools.getMacAddress(this));
			json.put("username", yhtLoginResult.getUsername());
			json.put("channel_username", yhtLoginResult.getChannel_username());
			json.put("sign", yhtLoginResult.getToken());
			json.put("time", yhtLoginResult.getTime() + "@" + loginFlag);
			json.put("sdkExit", UniUser.getInstance().isSupport(6));
			json.put("sdkUserCenter", UniUser.getInstance().isSupport(7));

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Decodes the image bytes and re-encodes them as PNG, logging both sizes. PNG is lossless, so
	 * the quality argument 100 has no effect. A null array returns null.
	 */
	public byte[] dealWithBitmap(byte[] data){
		BitmapFactory.Options options = new BitmapFactory.Options();

		if(data != null){
			Bitmap bitmap;
			if(options != null){
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			}else{
				bitmap = BitmapFactory.decodeByteArray(data,0, data.length);
			}

			ByteArrayOutputStream baos = new  ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] result = baos.toByteArray();
			Log.e("UniSdk","oldLength" + data.length + " newLength" + result.length);
			return  result;
		}else {
			return null;
		}

	}

	public int getAppId() {
		return UniSDK.getInstance().getAppID();
	}

	public String getMacAddr() {
		return SDKTools.getMacAddress(this);
	}
	
	public String getDeviceId_2() {
		return UniSDK.getInstance().getDeviceIdFix();
	}

    public String getRandDeviceId(boolean isForceNewOne) {
		return UniSDK.getInstance().getRandomDeviceId(isForceNewOne);
	}

	public void bindRandomDeviceId() {
    	UniSDK.getInstance().bindRandomDeviceId();
	}
	
	public boolean isSupportExit() {
		return UniUser.getInstance().isSupport(6);
	}
	
	public boolean isSupportUserCenter() {
		return UniUser.getInstance().isSupport(7);
	}
	
	public void exitSDK() {
    	// 主线程中调用
		UniSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				UniUser.getInstance().exit();
			}
		});
	}

    /**
     * Game-side half of the startup handshake: if the version check has already passed, it sends
     * CheckUpdateComplete now; otherwise onVersionOK sends it later.
     */
    public void init() {
        isInited = true;
        Log.e("UniSDK_XSG", "now to init....");
        if(isCheckUpdate){
            UniSDK.getInstance().sendCallback(EnumCallback.CheckUpdateComplete, "true");
        }
    }

    public void initYht() {
        Log.e("UniSDK_XSG", "now to init yht....");
        // On a Yht response the version check runs on the UI thread. The failure path only shows a
        // toast and sends no CheckUpdateComplete.
        YhtService.init(this, new IYhtResponseListener() {
            @Override
            public void onYhtResponse(final YhtResponse res) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VersionCheck.checkVersion(MainActivity.this, res, new IVersionListener() {
                            @Override
                            public void onVersionOK() {
                                if(isInited){
                                    UniSDK.getInstance().sendCallback(EnumCallback.CheckUpdateComplete, "true");
                                }else{
                                    isCheckUpdate = true;
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onYhtFailed(String errMsg) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this,
                                getResources().getString(ResourceHelper.getIdentifier(MainActivity.this, "R.string.version_check_fail")),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

	/**
	 * Parses the game's pay JSON, and every key is required. A missing key, or a non-integer
	 * price, buyNum, coinNum or roleLevel, throws and makes this method return null.
	 */
	private PayParams decodePayParams(String payStr) {
		try {
			JSONObject json = new JSONObject(payStr);

			PayParams payParams = new PayParams();
			payParams.setProductId(json.getString("productId"));
			payParams.setProductName(json.getString("productName"));

			payParams.setSdkUserID(json.getString("sdkUserID"));
			payParams.setPrice(json.getInt("price"));
			payParams.setBuyNum(json.getInt("buyNum"));
			payParams.setCoinNum(json.getInt("coinNum"));

			payParams.setServerId(json.getString("serverId"));
			payParams.setServerName(json.getString("serverName"));
			payParams.setRoleId(json.getString("roleId"));
			payParams.setRoleName(json.getString("roleName"));
			payParams.setRoleLevel(json.getInt("roleLevel"));

			payParams.setVip(json.getString("vip"));
			payParams.setExtension(json.getString("extension"));
			return payParams;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Parsing happens on the main thread. Null params show the charge-fail toast, and no payment
	 * is started.
	 */
	public void showPayUI(final String payParams) {
		UniSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				PayParams params = decodePayParams(payParams);
				if (params == null) {
					Toast.makeText(MainActivity.this,
							getResources().getString(ResourceHelper.getIdentifier(MainActivity.this, "R.string.charge_fail")), Toast.LENGTH_SHORT).show();
					return;
				}
				UniPay.getInstance().pay(params);
			}
		});
	}


	/**
	 * This method and the other account methods below only post the matching UniUser call through
	 * UniSDK.runOnMainThread instead of calling it on the caller's thread.
	 */
	public void login() {
		UniSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				UniUser.getInstance().login();
			}
		});

	}

	public void loginFacebook() {
		UniSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				UniUser.getInstance().loginFacebook();
			}
		});
	}
	    
	public void loginCustom(final String payLoad) {
		UniSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				UniUser.getInstance().loginCustom(payLoad);
			}
		});
	}
	/**
	 * Coordinates come as strings and are parsed with Integer.parseInt, and rotation must be
	 * non-null. "False" passes x and y unchanged; otherwise both are scaled by heightPixels/720 in
	 * integer math, and x first gets an offset. On a 2160x1080 screen, 2160*720/1080 is 1440;
	 * minus 1280 that is 160, and halved it is 80. So x 100 becomes (100+80)*1080/720 = 270, and y
	 * 200 becomes 300. If the width term is below 1280, the offset is 0.
	 */
	public void TouchPosition(String x, String y, String rotation) {
		Log.e("TouchPosition", x + "," + y + ", flag" + rotation);
		if(rotation.equals("False")){
			setSimulateClick(Integer.parseInt(x),Integer.parseInt(y));
		}else {
			setSimulateClick((Integer.parseInt(x) + Math.max(0, (dm.widthPixels * 720 / dm.heightPixels - 1280)/ 2)) * dm.heightPixels / 720, Integer.parseInt(y) * dm.heightPixels / 720);
		}
	}

	public void enterUserCenter() {
		UniSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				UniUser.getInstance().enterUserCenter();
			}
		});
	}
    
	public void logout() {
        UniSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				UniUser.getInstance().logout();
			}
		});
    }
	
    public void switchAccount() {
        UniSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				UniUser.getInstance().switchAccount();
			}
		});
    }
    
	/**
	 * Maps the game's dataType 1 to 4 onto 2 to 5; any other value leaves the type unset. Every
	 * other key is required, and a missing one throws JSONException, which is printed, and nothing
	 * is submitted. serverID is read as an int, while roleLevel is read as a string.
	 */
	public void submitExtraData(final String extraDataJson) {
		UniSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject extraData = new JSONObject(extraDataJson);
					UserExtraData data = new UserExtraData();
					int type = extraData.getInt("dataType");
					switch (type) {
					case 1:
						data.setDataType(2);
						break;

					case 2:
						data.setDataType(3);
						break;

					case 3:
						data.setDataType(4);
						break;

					case 4:
						data.setDataType(5);
						break;

					default:
						break;
					}

					data.setRoleID(extraData.getString("roleID"));
					data.setRoleName(extraData.getString("roleName"));
					data.setRoleLevel(extraData.getString("roleLevel"));
					data.setServerID(extraData.getInt("serverID"));
					data.setServerName(extraData.getString("serverName"));
					data.setRoleCreateTime(extraData.getString("roleCreateTime"));
					data.setRoleLevelUpTime(extraData.getString("roleLevelUpTime"));

					UniUser.getInstance().submitExtraData(data);
					Log.e("UniSDK", "Submit Extra Data ." + extraDataJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
    }
	
	/**
	 * Returns false when there is no share plugin instance and true for a null or empty platform.
	 * Otherwise it returns whether the plugin lists that platform.
	 */
	public boolean supportShare(String platform) {
		UniShare share = UniShare.getInstance();
		if (share == null) {
			return false;
		}
		if (platform == null || platform.isEmpty()) {
			return true;
		}
		String[] platforms = share.supportPlatforms();
		return Arrays.asList(platforms).contains(platform);
	}
	
	/**
	 * Title and content are required; transaction, url and imgUrl are copied only when present.
	 * Bad JSON is printed and nothing is shared. shareTo builds the same parameters but sends them
	 * to one named platform.
	 */
	public void share(final String params) {
		UniSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(params);
					ShareParams sp = new ShareParams();
					sp.setTitle(json.getString("title"));
					sp.setContent(json.getString("content"));
					if (json.has("transaction"))
						sp.setTransaction(json.getString("transaction"));
					if (json.has("url"))
						sp.setUrl(json.getString("url"));
					if (json.has("imgUrl"))
						sp.setImgUrl(json.getString("imgUrl"));
					UniShare.getInstance().share(sp);
					Log.e("UniSDK", "Share:"+params);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void shareTo(final String platform, final String params) {
		UniSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(params);
					ShareParams sp = new ShareParams();
					sp.setTitle(json.getString("title"));
					sp.setContent(json.getString("content"));
					if (json.has("transaction"))
						sp.setTransaction(json.getString("transaction"));
					if (json.has("url"))
						sp.setUrl(json.getString("url"));
					if (json.has("imgUrl"))
						sp.setImgUrl(json.getString("imgUrl"));
					UniShare.getInstance().shareTo(platform, sp);
					Log.e("UniSDK", "Share to "+platform+":"+params);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Reports the DebugTools memory figures as JSON, or null if building the JSON throws.
	 */
	public String getDebugInfo() {
		try {
			JSONObject json = new JSONObject();
			json.put("totalMemory", DebugTools.getTotalMemory());
			json.put("usedMemory", DebugTools.getUsedMemory());
			json.put("currAppMemory", DebugTools.getCurrAppTotalMemory(this));
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	    
    @Override
    public void onBackPressed() {
    	UniSDK.getInstance().onBackPressed();
		super.onBackPressed();
    }
    
    public boolean CheckAppUpdate(){
		return UniUpdate.getInstance().update();
	}

	/**
	 * The alias is added before push starts.
	 */
	public void startPush(String tag) {
		UniPush.getInstance().addAlias(tag);
		UniPush.getInstance().startPush();
	}
	
	public int getChannel() {
		return UniSDK.getInstance().getSDKChannel();
	}
	
	public String getChannelName() {
		return UniSDK.getInstance().getCurrChannelName();
	}

    public String getTVChannelName(){
        return UniSDK.getInstance().getTVChannelName();
    }

    public String getTVGameName() {
        return UniSDK.getInstance().getTVGameName();
    }
	
	public void scheduleNotification(String ntJson) {
		UniPush.getInstance().scheduleNotification(ntJson);
	}

	/**
	 * Each lifecycle override below forwards to UniSDK first and then to the base class, so the
	 * SDK sees each event before the Unity activity does.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		UniSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onPause() {
		UniSDK.getInstance().onPause();
		super.onPause();
	}
	@Override
	public void onResume() {
		UniSDK.getInstance().onResume();
		super.onResume();
	}
	@Override
	public void onNewIntent(Intent intent) {
		UniSDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}
	@Override
	public void onStart() {
		UniSDK.getInstance().onStart();
		super.onStart();
	}
	@Override
	public void onStop() {
		UniSDK.getInstance().onStop();
		super.onStop();
	}
	@Override
	public void onDestroy() {
		UniSDK.getInstance().onDestroy();
		super.onDestroy();
	}
	@Override
	public void onRestart() {
		UniSDK.getInstance().onRestart();
		super.onRestart();
	}
	/**
	 * Only one dialog exists at a time: a call while one is present is ignored, even with a new
	 * message. The user may cancel the dialog, and the cancel listener does nothing.
	 */
	private void showProgressDialog(Activity activity, String msg) {

		if (loadingDialog != null) {
			return;
		}

		loadingDialog = new ProgressDialog(activity);
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage(msg);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {}
		});

		loadingDialog.show();

	}

	/**
	 * Dismisses the dialog and clears the field, so the next showProgressDialog builds a fresh
	 * one. It does nothing when no dialog is present.
	 */
	private void hideProgressDialog(Activity activity) {
		if (loadingDialog == null)
			return;

		loadingDialog.dismiss();
		loadingDialog = null;
	}
	/**
	 * Injects a tap through Instrumentation as a down event followed by an up event at the same
	 * point, each with its own uptime stamp. It runs on a new thread because sendPointerSync waits
	 * for the event to be handled and may not be called from the main thread.
	 */
	private void setSimulateClick(final float x, final float y){
		new Thread(new Runnable() {
			@Override
			public void run() {
				inst.sendPointerSync(MotionEvent.obtain(
						SystemClock.uptimeMillis(),
						SystemClock.uptimeMillis(),
						MotionEvent.ACTION_DOWN, x, y, 0));
				inst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(),
						SystemClock.uptimeMillis(),
						MotionEvent.ACTION_UP, x, y, 0));
				Log.e("clickSimulate",x+","+y);
			}
		}).start();

	}
	/**
	 * Sends the key's constant name, such as KEYCODE_BACK, to the Unity "(singleton)" object as
	 * OnKeyUpAndroid; onKeyDown does the same with OnKeyDownAndroid.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		UnityPlayer.UnitySendMessage("(singleton)", "OnKeyUpAndroid", KeyEvent.keyCodeToString(keyCode));

		return super.onKeyUp(keyCode,event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		UnityPlayer.UnitySendMessage("(singleton)", "OnKeyDownAndroid", KeyEvent.keyCodeToString(keyCode));
		return super.onKeyUp(keyCode,event);
	}
}
