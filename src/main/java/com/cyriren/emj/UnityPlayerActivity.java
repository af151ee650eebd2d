/*
 * Hosts the Unity player and acts as the Java side of a Unity bridge: `onCreate` builds the
 * player, starts analytics, ads and billing, and schedules an interstitial. Each Android lifecycle
 * callback is forwarded to the player and also reported to Unity as a status message. The public
 * emj_ methods are entry points that Unity calls; most UI or SDK work is posted to the main thread
 * with `runOnUiThread`. Results flow back to Unity only through the static `UnitySendMessage`,
 * which drops every message until `directorInitSuccess` is set by `emj_hideSplashPage`. Ad
 * controllers, banner state and the billing listener are fields shared by these paths.
 */
package com.cyriren.emj;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AdjustSdk;
import com.appsflyer.MediationSdk;
import com.appsflyer.billing.BillingConstants;
import com.appsflyer.billing.BillingListener;
import com.appsflyer.billing.BillingSdk;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import app.ads.InterstitialBridge;
import app.ads.NativeAdBridge;
import app.ads.UnityAdBridge;
import app.ads.ConfigLoader;
import app.ads2.BottomBanner;
import app.ads2.RewardedAdController;
import ads.interstitial.InterstitialAds;
import ad.core.AdCacheManager;
import app.AppContext;
import callback.Callback;
import util.Analytics;
import util.DeviceUtils;
import util.ShareHelper;
import util.VibrateUtils;
import splash.SplashPageHelper;
import billing.BillingProductRequest;
import security.SecureStorage;
import codec.StringDecoder;

/**
 * Also acts as the `BillingListener` that `BillingSdk.init` receives in `onCreate`, so purchase
 * and query results arrive in the `onBilling` callbacks at the bottom of the class.
 */
public class UnityPlayerActivity extends Activity implements BillingListener {
    /**
     * Created in `onCreate` and used as the content view; every lifecycle, input and memory
     * callback below dereferences it, so none of them may run before `onCreate` has assigned it.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Log tag shared by most `Log` calls in this class.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    //广告
    private RewardedAdController videoAdModule;
    /**
     * Stays null until Unity asks for a banner; it is replaced on each show and destroyed by hide
     * or `resetAdConfig`.
     */
    private BottomBanner bannerAdModule;
    /**
     * Tells `resetAdConfig` whether a banner must be rebuilt after the ad modules are torn down.
     */
    private boolean isShowingBanner = false;
    //初始化成功标记，之后才向Unity发送消息
    public static boolean directorInitSuccess = false;
    //网络连接监听
    public NetworkChangedReceiver networkChangedReceiver;

    /**
     * Start-up order matters: the launch statistic and splash page come first, then global
     * context, then the Unity view. Ads are set up after that, because the interstitial controller
     * and the banner need `mUnityPlayer`.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // A window feature has to be requested before any content view is set, otherwise Android
        // throws when the feature request is made.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //启动页统计
        calculateLauncherPage();
        //启动页渲染
        SplashPageHelper.showPage(this, StringDecoder.decode(new byte[]{}, ""));
        AppContext.init(this);
        initAccountCheck();
        receiverPushMessage(getIntent());
        initNetWork();
        // The player becomes the whole content view and takes focus, so the key and touch events
        // below reach it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        //获取用户id
        App.UID = DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), "");
        // `initAd` must run before the interstitial controller is set up, and before Unity can
        // call the video ad methods that use `videoAdModule`.
        initAd();
        //插屏广告
        InterstitialController.getInstance().init(UnityPlayerActivity.this, mUnityPlayer);
        //10s后定时器执行
        mUnityPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 10000 ms after `onCreate`, whether or not Unity has
                // finished loading.
                InterstitialController.getInstance().show();
            }
        }, 10000L);
        statisticsOsArch();
        // Registers this activity as the billing listener; `onDestroy` and `onResume` forward to
        // `BillingSdk` as well.
        BillingSdk.init(this, this);
    }

    /**
     * 广告
     */
    private void initAd() {
        //mediation service
        MediationSdk.initSdk(this);
        // The bridges are initialised before the rewarded controller is built, because that
        // controller is given `InterstitialBridge.placement`.
        NativeAdBridge.init(this);
        InterstitialBridge.init(this);
        UnityAdBridge.init(this);
        videoAdModule = new RewardedAdController(this, InterstitialBridge.placement);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so that later calls to `getIntent` see this newer launch and
        // not the one from `onCreate`.
        setIntent(intent);
        receiverPushMessage(intent);
    }


    /**
     * Reports one analytics event whose value is an architecture label followed by the device
     * model. There are three possible labels: a default, a second one when the device lists any
     * 64-bit ABI, and a third if reading the ABIs throws.
     */
    private void statisticsOsArch() {
        String arch = StringDecoder.decode(new byte[]{}, "");
        try {
            // `SUPPORTED_64_BIT_ABIS` exists only from API 21 (Lollipop), so older devices keep
            // the default label.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                if (android.os.Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                    arch = StringDecoder.decode(new byte[]{}, "");
                }
        } catch (Exception e) {
            arch = StringDecoder.decode(new byte[]{}, "");
        }
        //value数据统计
        String value = "";
        if (!TextUtils.isEmpty(Build.MODEL)) {
            value += Build.MODEL + "";
        }
        // The label goes in front of the model; with no model, the value is just the label.
        value = arch + value;
        Analytics.onEvent(this, StringDecoder.decode(new byte[]{}, ""), value);
    }

    /**
     * Reads one string extra from the intent and only logs it; nothing is forwarded to Unity.
     */
    private void receiverPushMessage(Intent intent) {
        String pushMsg = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
        if (null != pushMsg) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + pushMsg);
        }
    }

    private void initNetWork() {
        // Only the receiver object is created here; `onDestroy` calls `unregisterReceiver` on it
        // whenever the field is non-null.
        networkChangedReceiver = new NetworkChangedReceiver(this);
        // Messages from `AppContext` are forwarded to one Unity method, and they are dropped while
        // `directorInitSuccess` is false.
        AppContext.setCallback(new Callback() {
            @Override
            public void onMessage(String message) {
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unity is told about the status before `quit`, while the player still exists to receive
        // it.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.quit();
        super.onDestroy();
        if (networkChangedReceiver != null)
            unregisterReceiver(networkChangedReceiver);
        BillingSdk.onDestroyed(this);
    }

    @Override
    protected void onPause() {
        // Unity gets its pause status before the player is paused, then the Adjust and Umeng
        // sessions are paused.
        super.onPause();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.pause();
        AdjustSdk.onPause();
        //umeng数据统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // The player is resumed before the status message is sent to Unity; the launch-back
        // statistic and billing are handled after that.
        super.onResume();
        //adjust数据统计
        AdjustSdk.onResume();
        mUnityPlayer.resume();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        //umeng数据统计
        MobclickAgent.onResume(this);
        //应用前后台回退
        calculateOnResume();
        // A pending flag is delivered to Unity once, then cleared with `recycle`, so the next
        // resume does not send it again.
        if (PendingState.hasPending()) {
            UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), String.valueOf(PendingState.hasPending()));
            PendingState.recycle();
        }
        BillingSdk.onResume(this);
    }

    @Override
    protected void onStart() {
        // Unity is notified first, then the player is started.
        super.onStart();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.start();
    }

    @Override
    protected void onStop() {
        // Unity is notified first, then the player is stopped.
        super.onStop();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only the running-critical trim level is passed on as low memory; every other level is
        // handled by the base class alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multi-character key events are injected straight into Unity. Other actions go through
        // normal dispatch, which calls the `onKeyDown` and `onKeyUp` overrides below, and those
        // inject them too.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns Unity's answer, so the key counts as handled only if the player consumed it.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event goes to Unity; nothing is handled by the activity itself.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * notice 计算启动页
     */
    public void calculateLauncherPage() {
        // A stored flag that defaults to true when absent picks which launch event to log. On the
        // true branch, false is committed under a preference key before returning, so that branch
        // stops firing once the stored flag reads false.
        boolean hasMultipleLaunch = DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), true);
        if (hasMultipleLaunch) {
            Analytics.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            DeviceUtils.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), false);
        } else
            Analytics.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * notice 计算onResume
     */
    public void calculateOnResume() {
        // Same pattern as `calculateLauncherPage`, but there is no event on the false branch: one
        // event fires while the flag reads true, and false is then committed.
        boolean onResume = DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), true);
        if (onResume) {
            Analytics.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            DeviceUtils.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), false);
        }
    }

    /**
     * 一些处理公共方法
     */
    public void unityOnLifecycle(String status) {
        // Goes through `UnitySendMessage`, so lifecycle statuses before `directorInitSuccess` are
        // dropped, not queued.
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), status);
    }

    private void initAccountCheck() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds ad state: the rewarded controller is recycled, recreated and preloaded, the banner
     * is destroyed, and the ad cache is emptied. If a banner was showing, a fresh one is
     * requested.
     */
    public void resetAdConfig() {
        if (videoAdModule != null) {
            videoAdModule.recycle();
            videoAdModule = null;
        }
        videoAdModule = new RewardedAdController(this, InterstitialBridge.placement);
        // Preloads the same placement that the new controller was built with, so a rewarded ad can
        // be ready without a further call from Unity.
        videoAdModule.preload(InterstitialBridge.placement);

        if (bannerAdModule != null) {
            bannerAdModule.onDestroy();
            bannerAdModule = null;
        }
        // The cache is emptied before the banner is rebuilt, so the new banner does not reuse
        // cached ads.
        AdCacheManager.getInstance().removeAll();
        // `emj_showBannerAdView` posts its work to the UI thread, so the banner is created after
        // this method returns.
        if (isShowingBanner)
            emj_showBannerAdView();
    }


    //---------------------------------------------------------------------业务接口-----------------------------------------------------------------------------------
    //是否有网络连接
    public boolean emj_isNetworkAvailable() {
        return ShareHelper.isNetworkAvailable(this);
    }

    //versionCode
    public int emj_ver_code() {
        return DeviceHelper.getVersionCode();
    }

    //包名
    public String emj_pg() {
        String pg = StringDecoder.decode(new byte[]{}, "");
        // Adds a suffix to the decoded package string only when `BillingConstants` reports a
        // billing test package.
        return (BillingConstants.isBillingTestPackName(this)) ? pg + StringDecoder.decode(new byte[]{}, "") : pg;
    }

    //isDebug
    public boolean emj_debug() {
        return DeviceHelper.isTestEnvironment();
    }

    //手机语言
    public String emj_lang() {
        return DeviceHelper.getLocale();
    }

    //手机系统版本
    public String emj_ver() {
        Log.e(TAG, DeviceHelper.getPlatformName());
        return DeviceHelper.getPlatformName();
    }

    //手机生产厂家
    public String emj_dev_fac() {
        return DeviceHelper.getManufacturer();
    }

    //渠道
    public String emj_channel() {
        return DeviceHelper.getChannel();
    }

    //android系统版本号
    public int emj_sdk_int() {
        return DeviceHelper.getSdkVersion();
    }

    //手机型号
    public String emj_dev_model() {
        return DeviceHelper.getModel();
    }

    //网络状态
    public String emj_network() {
        return DeviceHelper.getNetworkType();
    }

    //是否root
    public boolean emj_isRoot() {
        return DeviceHelper.isRoot();
    }

    //手机os版本号
    public String emj_os_ver() {
        return DeviceHelper.getOsVersion();
    }

    //是否代理
    public boolean emj_isProxy() {
        return DeviceHelper.isProxy();
    }

    //是否有VPN连接
    public boolean emj_isVPN() {
        return DeviceHelper.isVPN();
    }

    //统计umid
    public String emj_umid() {
        return DeviceHelper.getUtdid();
    }

    //adjust 用户adid，没有时依次取idfa和设备id
    public String emj_aid() {
        // Fallback chain: the Adjust adid, then the stored advertising id from `emj_idfa`, then
        // the Android id. Both null and "" count as missing, through `TextUtils.isEmpty`.
        String adid = Adjust.getAdid();
        if (!TextUtils.isEmpty(adid)) return adid;
        adid = emj_idfa();
        if (!TextUtils.isEmpty(adid)) return adid;
        return DeviceHelper.getAndroidId();
    }

    //签名哈希
    public String emj_hash() {
        return DeviceHelper.getSignatureHash();
    }

    //获取国家country
    public String emj_getCountry() {
        // Country of the default JVM locale, which may be "" when the locale has no region.
        return Locale.getDefault().getCountry();
    }

    public String emj_getFirebaseToken() {
        return DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    //adWords
    public String emj_getAdWords() {
        return DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    //清空adWords
    public void emj_clearAdWords() {
        // Clears the value by committing "" rather than removing the key, so `emj_getAdWords`
        // returns "" afterwards.
        DeviceUtils.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    //反馈
    public void emj_feedback(final String error) {
        // Posted to the UI thread because it starts an activity and reads string resources;
        // `App.INVITE_CODE` is read when the runnable runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceHelper.sendFeedbackEmail(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""), R.string.feedback_subject,
                        getString(R.string.feedback_text), App.INVITE_CODE, error);
            }
        });
    }

    //拷贝文字到剪贴板
    public void emj_copy(final String keyValue, final String value) {
        DeviceHelper.copyToClipboard(keyValue, value);
    }

    //分享内容
    public void emj_share(String value) {
        DeviceHelper.share(value);
    }

    //unityToast
    public void emj_toast(final String text) {
        DeviceHelper.showToast(text);
    }

    //设置友盟profileSignIn
    public void emj_onProfileSignIn(String code) {
        // `code` must be non-null, since `hashCode` is called on it. Umeng receives the hash as a
        // decimal string, not the code: for "abc" the hash is 96354, so "96354" is sent.
        App.INVITE_CODE = code;
        MobclickAgent.onProfileSignIn(String.valueOf(code.hashCode()));
    }

    //上传数据分析第一个key
    public void emj_onEvent(String key) {
        Analytics.onEvent(this, key);
    }

    //上传数据分析key和value
    public void emj_onEventParam(String key, String value) {
        Analytics.onEvent(this, key, value);
    }

    //上传数据分析两个key和value
    public void emj_onEvent(String eventId, Map<String, String> value) {
        Analytics.onEvent(this, eventId, value);
    }

    //上传数据分析两个key和value(数值类型)
    public void emj_onEventValue(String key, int durations) {
        // No attribute map is passed, only the key and the numeric value.
        Analytics.onEventValue(this, key, null, durations);
    }

    // 前往google play
    public void emj_openAppInGooglePlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the store target for this app's own package; `emj_rateStar` does the same.
                DeviceHelper.openUrlOrIntent(getPackageName());
            }
        });
    }

    //前往google play，更新应用
    public void emj_updateApp(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the two store helpers, this uses the URL given by Unity.
                DeviceHelper.launchTarget(url);
            }
        });
    }

    //跳转google play，评星功能
    public void emj_rateStar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceHelper.openUrlOrIntent(getPackageName());
            }
        });
    }

    //预缓存插屏广告
    public void emj_preLoadInterstitialAd(final String placement) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The load is posted to the UI thread, so `emj_isPreLoadInterstitialAd` may still
                // return false right after this returns.
                InterstitialAds.loadAd(placement);
            }
        });
    }

    //广告id配置和各广告配置
    public void emj_setAdConfig(String value) {
        // Only logs the config; nothing is applied.
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + value);
    }

    //广告次数和间隔设置
    public void emj_setAdLimitConfig(final String config) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + config);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsing and applying the limit config happens later, on the UI thread.
                ConfigLoader.loadConfig(config);
            }
        });
    }

    //插屏广告播出间隔时间
    public void emj_setIntstitlAdInterval(final int durations) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + durations);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The value is in seconds, as passed in by Unity.
                InterstitialAds.setIntervalSeconds(durations);
            }
        });
    }

    //是否有插屏广告预缓存成功
    public boolean emj_isPreLoadIntersititialAd(String placement) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
        // Runs on the calling thread, without the UI hop the other interstitial calls use.
        return InterstitialAds.isReady(placement);
    }

    //展示插屏广告
    public void emj_showInterstitialAd(final String placement) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the ad is not ready, nothing happens and Unity is not told, unlike the
                // video path.
                if (InterstitialAds.isReady(placement))
                    InterstitialAds.showAd(placement);
            }
        });
    }

    //预缓存视频广告
    public void emj_preLoadVideoAd(final String placement) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses `videoAdModule` without a null check, so `initAd` must already have run.
                videoAdModule.preload(placement);
            }
        });
    }

    //是否有视频广告预缓存成功
    public boolean emj_isPreLoadVideoAdSuccess(String placement) {
        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // Returns false instead of throwing while the controller is missing.
        return videoAdModule != null && videoAdModule.canShow(placement);
    }

    //展示视频广告
    public void emj_showVideoAd(final String placement) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no video can be shown, the placement is sent back to Unity so the game can
                // handle the failure.
                if (videoAdModule.canShow(placement))
                    videoAdModule.show(placement);
                else
                    UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), placement);
            }
        });
    }

    //发送用户id到java层
    public void emj_sendUID(final String uid) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
        // Inside the lambda, `this` is still the activity, as lambdas do not rebind `this`.
        runOnUiThread(() -> {
            App.UID = uid;
            // The id is persisted so that `onCreate` can restore `App.UID` on the next launch,
            // before Unity sends it again.
            DeviceUtils.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), uid);
            // Billing learns the user only through this call.
            BillingSdk.onLoginSuccess(uid);
        });
    }

    //打开fyberAppId
    public void emj_openFyber() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    //打开ironsourceAppID
    public void emj_openIronsource() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    //打开AppID
    public void emj_openTayjor() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * banner展示
     */
    public void emj_showBannerAdView() {
        // Any earlier banner is destroyed before a new one is attached to the player, so at most
        // one banner is kept in the field.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAdModule != null) bannerAdModule.onDestroy();
                bannerAdModule = new BottomBanner(UnityPlayerActivity.this, mUnityPlayer);
                bannerAdModule.onResume();
                // Recorded for `resetAdConfig`, which rebuilds the banner only while this is true.
                isShowingBanner = true;
            }
        });
    }

    //banner隐藏
    public void emj_hideBannerAdView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared only when a banner existed; the field itself keeps its
                // destroyed instance.
                if (bannerAdModule != null) {
                    bannerAdModule.onDestroy();
                    isShowingBanner = false;
                }
            }
        });
    }

    public void emj_directorInitSuccess() {
    }

    /**
     * 首页隐藏且展示插屏广告
     */
    public void emj_hideSplashPage() {
        // Set at once, before the UI hop, so messages sent from any thread right after this call
        // already reach Unity.
        directorInitSuccess = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashPageHelper.hidePage(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""));
                // Hiding the splash page also triggers an interstitial, as the 10 s timer in
                // `onCreate` does.
                InterstitialController.getInstance().show();
            }
        });
    }

    public void emj_startLevel(String level) {
    }

    public void emj_finishLevel(String level) {
    }

    public void emj_failLevel(String level) {
    }

    /**
     * 设置玩家等级
     *
     * @param level 等级
     */
    public void emj_setPlayerLevel(int level) {
    }

    public boolean emj_firebaseIsLogin() {
        // Always reports true.
        return true;
    }

    public void emj_firebaseSignOut() {
    }

    /**
     * google登录
     */
    public void emj_googleLogin() {
    }

    /**
     * facebook登录
     */
    public void emj_facebookLogin() {
    }

    /**
     * imsi
     */
    public String emj_imsi() {
        // Always returns "".
        return "";
    }

    /**
     * facebook 打点
     *
     * @param event 事件
     */
    public void emj_onFBEvent(String event) {
    }

    /**
     * facebook 支付
     *
     * @param iapId 商品id
     * @param cnt   金额
     */
    public void emj_onFBEvent(String iapId, double cnt) {
    }

    /**
     * facebook 打点
     *
     * @param iapId         商品id
     * @param cnt           金额
     * @param currencyRegex 货币类型
     */
    public void emj_onFBEvent(String iapId, double cnt, String currencyRegex) {
    }

    /**
     * facebook 打点
     *
     * @param event     事件
     * @param parameter 事件参数
     */
    public void emj_onFBEvent(String event, String parameter) {
    }

    public void emj_clickSubscribeBtn(final String productId) {
        runOnUiThread(() -> {
        });
    }


    public void emj_clickInAppBtn(final String productId) {
        runOnUiThread(() -> {
        });
    }

    public void emj_queryPurchaseHistory() {
        runOnUiThread(() -> {
        });
    }

    public void emj_openAppInGooglePlayByPg(final String packageName) {
        // Opens the store target for another package chosen by Unity.
        runOnUiThread(() -> DeviceHelper.openUrlOrIntent(packageName));
    }

    public void emj_openWebPage(String webPageUrl) {
        runOnUiThread(() -> DeviceHelper.openUri(webPageUrl));
    }

    public boolean emj_checkAppInstalled(String packageName) {
        // Runs on the calling thread.
        return DeviceHelper.isAppInstalled(packageName);
    }

    public void emj_openApp(String packageName) {
        runOnUiThread(() -> DeviceHelper.openAppAsync(packageName));
    }

    /**
     * unity 震动
     */
    public void emj_vibrate(final long milliseconds, final int power) {
        // Each call starts a new thread, so overlapping calls can vibrate at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VibrateUtils.vibrate(UnityPlayerActivity.this, milliseconds, power);
            }
        }).start();
    }

    public void emj_virateCancel() {
        // Cancelling goes through the UI thread, while vibrating uses a new thread.
        runOnUiThread(() -> VibrateUtils.cancelVibration(this));
    }

    /**
     * 加密string
     *
     * @param className   键值
     * @param encryString string参数
     * @param uid         用户uid
     */
    public String emj_encryptedString(final String className, String encryString, String uid) {
        // Encryption is done only on API 23 (M) and up; older devices always get "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (!TextUtils.isEmpty(uid)) {
                    // With a uid, the plaintext is the input, then a separator, then the uid;
                    // `emj_decryptedString` checks for and strips this suffix.
                    uid = encryString + StringDecoder.decode(new byte[]{}, "") + uid;
                } else
                    uid = encryString;
                // A null is passed as the second argument.
                return SecureStorage.getInstance(App.instance).encrypt(uid, null);
            } catch (Exception e) {
                // On any failure, the class name and exception are logged and reported to Umeng,
                // and "" is returned, so "" can mean either failure or an old device.
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + className);
                MobclickAgent.reportError(App.instance,
                        StringDecoder.decode(new byte[]{}, "") + className + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * 解密string
     *
     * @param className  键值
     * @param decryString string参数
     * @param uid        用户id
     */
    public String emj_decryptedString(final String className, String decryString, String uid) {
        // Empty or null input returns "" without trying to decrypt.
        if (!TextUtils.isEmpty(decryString)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    String str = SecureStorage.getInstance(App.instance).decrypt(decryString, null);
                    // With no uid, or an empty decrypted text, the decrypted text is returned as
                    // it is, with no suffix check.
                    if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(str)) {
                        String end = StringDecoder.decode(new byte[]{}, "") + uid;
                        if (str.endsWith(end)) {
                            // If the decrypted text is a payload plus the separator plus 42, and
                            // uid is 42, the result is the payload. With uid 7 the suffix does not
                            // match, and "" is returned.
                            return str.substring(0, str.lastIndexOf(end));
                        } else return "";
                    } else return str;
                } catch (Exception e) {
                    // Failures are reported the same way as in `emj_encryptedString` and yield "".
                    Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + className);
                    MobclickAgent.reportError(App.instance,
                            StringDecoder.decode(new byte[]{}, "") + className + StringDecoder.decode(new byte[]{}, "") + e.toString());
                    e.printStackTrace();
                    return "";
                }
            }
        }
        return "";
    }

    public String emj_idfa() {
        return DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public String emj_getAppName() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // If the app has no label resource, `labelRes` is 0 and `getString` throws, so the
            // method returns "".
            int labelRes = packageInfo.applicationInfo.labelRes;
            //获得应用名
            return getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 来源标记
     */
    public int emj_buildType() {
        // The first check wins: 3 when `isEnabled` is true, otherwise 1 when the flag matches,
        // otherwise 2.
        if (DeviceHelper.isEnabled()) return 3;
        else if (DeviceHelper.isFlagMatched()) return 1;
        return 2;
    }

    public void emj_reportError(String key) {
        // The version code is turned into a string and joined with the key before hashing. Version
        // 12 with key "x" hashes "12x" to 48759.
        int currentErrorCode = (DeviceHelper.getVersionCode() + key).hashCode();
        // Only the last reported hash is stored, so repeating the same key in the same version is
        // reported once, but switching keys back and forth reports each switch.
        if (currentErrorCode != DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), 0)) {
            MobclickAgent.reportError(this, key);
            DeviceUtils.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), currentErrorCode);
        }
    }

    /**
     * adjust 打点
     */
    public void emj_adjustEvent(String key) {
        Adjust.trackEvent(new AdjustEvent(key));
    }

    public void emj_adjustEventWithRevenue(String adToken, double adRevenue, String currency) {
        AdjustEvent adjustEvent = new AdjustEvent(adToken);
        // The revenue and currency are attached to the event before it is tracked.
        adjustEvent.setRevenue(adRevenue, currency);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Every message to Unity passes through here and is dropped while `directorInitSuccess` is
     * false; all messages go to the same decoded GameObject.
     */
    public static void UnitySendMessage(String methodName, String data) {
        if (directorInitSuccess)
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), methodName, data);
    }

    @Override
    public void onBillingIapPurchased(String originalJson, String signature) {
        // Unity receives one JSON object with three fields: the raw purchase JSON, its signature,
        // and this app's package name.
        JSONObject billing = new JSONObject();
        try {
            billing.put(StringDecoder.decode(new byte[]{}, ""), originalJson);
            billing.put(StringDecoder.decode(new byte[]{}, ""), signature);
            billing.put(StringDecoder.decode(new byte[]{}, ""), getPackageName());
            UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), billing.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void emj_queryBillingProductDetails(String json) {
        runOnUiThread(() -> {
            // Gson builds the request on the UI thread; its `Ev` and `Ew` fields are passed
            // unchanged to the product query.
            BillingProductRequest request = App.getGson().fromJson(json, BillingProductRequest.class);
            BillingSdk.queryProductDetails(request.Ev, request.Ew);
        });
    }

    public void emj_queryBillingPurchaseHistory() {
        runOnUiThread(() -> {
            BillingSdk.queryPurchaseHistory();
        });
    }

    public boolean emj_isBillingInitSuccess() {
        // Runs on the calling thread.
        return BillingSdk.isBillingInitSuccess();
    }

    public void emj_launchBillingFlow(String productId) {
        runOnUiThread(() -> {
            BillingSdk.launchBillingFlow(productId);
        });
    }

    public String emj_getBillingProductPrice(String productId) {
        return BillingSdk.getProductPrice(productId);
    }

    /**
     * Package-private, unlike the other price getter.
     */
    String emj_getBillingProductOriginalPrice(String productId) {
        return BillingSdk.getProductOriginalPrice(productId);
    }

    @Override
    public void onBillingSubscribePurchased(String msg) {
        // The subscription message is passed to Unity unchanged.
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), msg);
    }

    @Override
    public void onBillingQueryItemDetailsFinished() {

    }

    @Override
    public void onBillingPurchasesResult(int errorCode) {
        // The error code is sent as its decimal string, for example 7 becomes "7".
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), errorCode + "");
    }

    public void emj_accountKitTokenCheck(String token) {
    }
}
