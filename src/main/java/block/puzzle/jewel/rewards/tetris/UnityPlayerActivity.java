/*
 * Hosts the Unity game view inside an Android activity and bridges it to native ads, analytics,
 * push messaging and device queries. onCreate runs analytics, splash, ad, push, network and
 * Firebase setup before it creates the UnityPlayer that every lifecycle and input callback then
 * forwards to, and each lifecycle step also sends its name to the game through unityOnLifecycle.
 * The public tetris_ methods expose device data, stored preferences, analytics events, links and
 * ad controls. Most ad and UI work is posted with runOnUiThread, so the ad module fields are
 * created, replaced and cleared on the UI thread.
 */
package block.puzzle.jewel.rewards.tetris;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import app.core.BannerAdModule;
import app.core.ConfigLoader;
import app.core.RewardBridge;

import app.helpers.BundleTracker;
import app.helpers.EventTracker;
import app.helpers.Preferences;
import app.helpers.ShareHelper;
import app.helpers.ShareUtils;
import app.helpers.StringConstants;

import app.util.AppState;
import app.util.DeviceUtils;

import ads2.AdBridge;
import ads2.InterstitialAdLoader;

import offerwall.OfferWallModule;

import adlifecycle.AdLifecycle;

import security.Encryption;

import splash.SplashPageHelper;

import decoder.StringDecoder;

import app.helpers.Logger;

import ads.InterstitialAds;

import ads2.AdManager;

import adcache.AdCache;

import tetriscommon.adwords.AdWordsListener;

import com.adjust.sdk.Adjust;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.unity3d.player.UnityPlayer;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
* 处理和Unity交互的类
*/
public class UnityPlayerActivity extends Activity {
    /**
     * Log tag, built once per instance by StringDecoder and used by the debug and error logs
     * below.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Static flag set at the end of onCreate, by tetris_directorInitSuccess and by tetris_sendUID;
     * nothing shown here sets it back to false, and being static it outlives a destroyed activity
     * instance.
     */
    public static boolean directorInitSuccess = false;
    /**
     * Rewarded ad module keyed by InterstitialAdLoader.interstitialKey; created in initAd,
     * replaced in resetAdConfig, and used without a null check by the video ad methods.
     */
    private RewardBridge videoAdModule;
    /**
     * Offer wall module, created only once by tetris_sendUID; until then the three tetris_open
     * methods for it do nothing.
     */
    private OfferWallModule mOfferWall;
    /**
     * Created in initNetWork; onDestroy unregisters it when it is non-null.
     */
    public NetworkChangedReceiver networkChangedReceiver;
    /**
     * Assigned in onCreate; every lifecycle, memory, configuration and input callback below
     * dereferences it.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Bottom banner, built on demand by tetris_showBannerAdView and dropped by
     * tetris_hideBannerAdView and resetAdConfig.
     */
    private BannerAdModule bannerAdModule;
    /**
     * Centered banner, managed only by tetris_showCenterBannerAd and tetris_hideCenterBannerAd;
     * resetAdConfig leaves it alone.
     */
    public BannerAdModule centerAdViewModule = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.DEBUG = false;
        // requestWindowFeature must run before any content is added to the window, or Android
        // throws, so it comes ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        statisticsOsArch();//统计arch
        // Umeng game analytics is started before calculateLauncherPage sends its launch events.
        UMGameAgent.init(this);
        calculateLauncherPage();
        SplashPageHelper.showPage(this, StringDecoder.decode(new byte[]{}, ""));
        AppState.setActivity(this);
        initAccountCheck();
        initAd();
        receiverPushMessage(getIntent());
        initNetWork();
        initFireBase();

        // The Unity view is created only after ads and listeners are set up, then becomes the
        // whole content view and takes focus so key events reach it; the splash controller is
        // shown on top of it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        SplashController.getInstance().show(this, mUnityPlayer);
        initFBEvent();
        // Marked last, after every setup step above has returned without throwing.
        directorInitSuccess = true;
    }

    /**
     * Returns a two-element array holding the general device id at index 0 and the MAC at index 1;
     * a null context leaves both null, and an exception is swallowed, keeping whatever was set
     * before it.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                // just test device id and mac.
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }

        return deviceInfo;
    }

    private void initAd() {
        // The ad cache is cleared before AdBridge and AdManager are initialised, so setup starts
        // from an empty cache.
        AdBridge.clearCache(this);
        AdBridge.init(this);
        AdManager.init(this);
        InterstitialAdLoader.loadInterstitial(this);
        // The rewarded module reuses the interstitial key from InterstitialAdLoader, and its first
        // load is started at once.
        videoAdModule = new RewardBridge(this, InterstitialAdLoader.interstitialKey);
        videoAdModule.load(InterstitialAdLoader.interstitialKey);
    }

    private void initFireBase() {
        // Enables automatic FCM token creation, subscribes to one topic, then fetches the instance
        // id asynchronously.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseMessaging.getInstance().subscribeToTopic(StringDecoder.decode(new byte[]{}, ""));

        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult result) {
                onTokenReceived(result);
            }

            // Logs the token at error level and stores it in preferences under a decoded key; this
            // runs only when the fetch succeeds, because no failure listener is attached.
            public void onTokenReceived(InstanceIdResult token) {
                String deviceToken = token.getToken();
                Log.e(UnityPlayerActivity.this.TAG, StringDecoder.decode(new byte[]{}, "") + deviceToken);
                Preferences.setString(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""), deviceToken);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the new intent before the push extra is
        // read.
        setIntent(intent);
        receiverPushMessage(intent);
    }

    private void receiverPushMessage(Intent intent) {
        // Reads one string extra; when it is absent nothing happens, and when present it is only
        // logged.
        String message = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
        if (message != null) {
            Log.d(TAG,  StringDecoder.decode(new byte[]{}, "") + message);
        }
    }

    private void initNetWork() {
        // The receiver gets this activity; the AdWords listener stored in AppState forwards each
        // config string to the game with UnitySendMessage, given a target object, a method name
        // and the string.
        networkChangedReceiver = new NetworkChangedReceiver(this);
        AppState.setAdWords(new AdWordsListener() {
            @Override
            public void onAdWords(String configAdWords) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), configAdWords);
            }
        });
    }

    @Override protected void onDestroy() {
        // The game is told about destruction before quit() shuts the player down; after that point
        // it could not receive the message.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.quit();
        super.onDestroy();
        if (networkChangedReceiver != null) {
            unregisterReceiver(networkChangedReceiver); // Unregister broadcast receiver
        }
    }

    @Override protected void onPause() {
        // super.onPause runs first, then the game, the player, Umeng and the ad lifecycle are
        // paused in that order.
        super.onPause();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.pause();
        UMGameAgent.onPause(this);
        AdLifecycle.onPause(this);
    }

    @Override protected void onResume() {
        super.onResume();
        // The player is resumed before the lifecycle message is sent so the game is running when
        // it arrives.
        mUnityPlayer.resume();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        UMGameAgent.onResume(this);
        calculateOnResume();//统计从后台切下来的情况
        // When the share cooldown has elapsed, the game receives the text of a second
        // isCooldownElapsed call, and ShareHelper.recycle() runs only in that case.
        if (ShareHelper.isCooldownElapsed()) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), String.valueOf(ShareHelper.isCooldownElapsed()));
            ShareHelper.recycle();
        }
        AdLifecycle.onResume(this);
    }

    @Override protected void onStart() {
        super.onStart();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.start();
    }

    @Override protected void onStop() {
        super.onStop();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.stop();
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    /**
     * Only TRIM_MEMORY_RUNNING_CRITICAL is passed to Unity as low memory; every other level goes
     * to the superclass alone.
     */
    @Override public void onTrimMemory(int level) { super.onTrimMemory(level);
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus); mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * ACTION_MULTIPLE events, which carry repeated or multi-character key input, go straight to
     * Unity; other keys take normal dispatch, which reaches onKeyDown and onKeyUp below, and those
     * inject them anyway.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Every key up, key down, touch and generic motion event is handed to Unity, and its return
     * value decides whether the event was consumed.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event); }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    /**
     * One-shot first-launch counter: the preference defaults to true, so a fresh install logs the
     * first event and clears the flag, and each later launch logs the second event instead.
     */
    public void calculateLauncherPage() {
        if (Preferences.getBoolean(this, StringDecoder.decode(new byte[]{}, ""), true)) {
            EventTracker.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            Preferences.putBoolean(this, StringDecoder.decode(new byte[]{}, ""), false);
        } else {
            EventTracker.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Same pattern without an else: after the first resume clears the flag, no later resume sends
     * anything.
     */
    public void calculateOnResume() {
        if (Preferences.getBoolean(this, StringDecoder.decode(new byte[]{}, ""), true)) {
            EventTracker.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            Preferences.putBoolean(this, StringDecoder.decode(new byte[]{}, ""), false);
        }
    }

    // 发送Game Life Cycle
    public void unityOnLifecycle(String lifecycle) {
        // Each lifecycle callback passes its own decoded name, and the game receives it as the
        // message argument.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), lifecycle);
    }

    /**
     * Only writes a verbose log line.
     */
    private void initAccountCheck() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Recycles and rebuilds the rewarded module and starts a new load, destroys the bottom banner
     * so the next show builds a fresh one, and removes everything from AdManager; it is called
     * from tetris_setAdLimitConfig once the new config is loaded.
     */
    public void resetAdConfig() {
        if (videoAdModule != null) {
            videoAdModule.recycle();
            videoAdModule = null;
        }
        videoAdModule = new RewardBridge(this, InterstitialAdLoader.interstitialKey);
        videoAdModule.load(InterstitialAdLoader.interstitialKey);
        if (bannerAdModule != null) {
            bannerAdModule.onDestroy();
            bannerAdModule = null;
        }
        AdManager.getInstance().removeAll();
    }

    public int tetris_ver_code() {
        return DeviceUtils.getVersionCode();
    }

    /**
     * Returns a constant decoded string, not a value read from the package manager.
     */
    public String tetris_pg() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public boolean tetris_debug() {
        return DeviceUtils.isDebugDevice();
    }

    public String tetris_lang() {
        return DeviceUtils.getLocale();
    }

    public String tetris_ver() { return DeviceUtils.getVersionName();
    }

    public String tetris_dev_fac(){
        return DeviceUtils.getManufacturer();
    }

    public String tetris_channel(){
        return DeviceUtils.getChannel();
    }

    public int tetris_sdk_int(){
        return DeviceUtils.getSdkVersion();
    }

    public String tetris_dev_model(){
        return DeviceUtils.getModel();
    }

    public String tetris_network(){
        return DeviceUtils.getNetworkType();
    }

    public boolean tetris_isRoot() {
        return DeviceUtils.isRoot();
    }

    public String tetris_os_ver(){
        return DeviceUtils.getOsVersion();
    }

    public boolean tetris_isProxy(){
        return DeviceUtils.isProxy();
    }

    public boolean tetris_isVPN(){
        return DeviceUtils.isVpnActive();
    }

    public String tetris_umid(){
        return DeviceUtils.getUtdid();
    }

    /**
     * Both candidates are read up front, then the first non-empty one wins: the stored IDFA, then
     * the Adjust ad id, then the Android ID; for example, an empty IDFA and an Adjust id of "abc"
     * give "abc".
     */
    public String tetris_aid(){
        String idfa = tetris_idfa();
        String aid = Adjust.getAdid();
        if (!TextUtils.isEmpty(idfa)) {
            return idfa;
        }
        if (!TextUtils.isEmpty(aid)) {
            return aid;
        }
        return DeviceUtils.getAndroidId();
    }

    public String tetris_hash(){
        return DeviceUtils.getSignatureHash();
    }

    public void tetris_directorInitSuccess() { directorInitSuccess = true; }

    public boolean tetris_firebaseIsLogin() {
        // Always reports true.
        return true;
    }

    public String tetris_getFirebaseToken(){ return Preferences.getString(this, StringDecoder.decode(new byte[]{}, ""),""); }

    public String tetris_getAdWords(){ return Preferences.getString(this, StringDecoder.decode(new byte[]{}, ""),""); }

    public void tetris_clearAdWords(){ Preferences.setString(this, StringDecoder.decode(new byte[]{}, ""),""); }

    /**
     * firebase login 退出登录
     */
    public void tetris_firebaseSignOut() {
    }

    public String tetris_imsi(){
        // Always returns an empty string.
        return "";
    }
    public void tetris_feedback(String subject) {
        // Uses a decoded default address as the feedback recipient.
        this.tetris_feedbackEmail(subject, StringDecoder.decode(new byte[]{}, ""));
    }

    public void tetris_feedbackEmail(String subject, String feedbackEmail) {
        UnityPlayerActivity.this.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {

                        // Runs on the UI thread and sends the subject resource, the feedback text,
                        // App.INVITE_CODE (set by tetris_onProfileSignIn) and the caller's subject
                        // line.
                        DeviceUtils.sendFeedbackEmail(UnityPlayerActivity.this,
                                feedbackEmail,
                                R.string.feedback_subject,
                                getString(R.string.feedback_text),
                                App.INVITE_CODE, subject);
                    }
                }
        );
    }


    public void tetris_accountKitTokenCheck(String token) {
    }

    public void tetris_clickSubscribeBtn(String subscribeType) {
    }

/////////////////
// UI 工具类 //
/////////////////

    public void tetris_copy(String key, String value) { DeviceUtils.copyToClipboard(key, value);
    }

    public void tetris_share(String shareDescription) { DeviceUtils.share(shareDescription);
    }

    public void tetris_toast(String toastText) { DeviceUtils.showToast(toastText);
    }

    public void tetris_facebookLogin() {
    }

    public void tetris_queryPurchaseHistory() {
    }

    public void tetris_googleLogin()
    {
    }

    public void tetris_startLevel(String levelName) {
        // Level start, finish and fail are passed to Umeng under the game's own level name.
        UMGameAgent.startLevel(levelName);
    }

    public void tetris_finishLevel(String levelName) {
        UMGameAgent.finishLevel(levelName);
    }

    public void tetris_failLevel(String levelName) {
        UMGameAgent.failLevel(levelName);
    }

    public void tetris_onProfileSignIn(String profileID) {
        // The raw profile id is kept for the feedback email, but Umeng receives only its hashCode
        // as text; for example, "abc" is sent as "96354", and a null id throws.
        App.INVITE_CODE = profileID;
        UMGameAgent.onProfileSignIn(String.valueOf(profileID.hashCode()));
    }

    public void tetris_setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    // sdk内部统计
    public void tetris_onEvent(String key) {
        EventTracker.onEvent(this, key);
    }

    public void tetris_onEventParam(String key, String param) {
        EventTracker.onEvent(this, key, param);
    }

    public void tetris_onEvent(String key, Map<String, String> param) {
        EventTracker.onEvent(this, key, param);
    }

    public void tetris_onEventValue(String key, int value) {
        // The value event is sent with a null parameter map.
        EventTracker.onEventValue(this, key, null, value);
    }

    public void tetris_openAppInGooglePlay() {
        this.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Opens the store link built from this app's package name; tetris_rateStar
                        // below does the same thing.
                        DeviceUtils.openLink(UnityPlayerActivity.this.getPackageName());
                    }
                }
        );
    }

    public void tetris_updateApp(String updateLink) {
        this.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Opens the update link the game supplies.
                        DeviceUtils.openApp(updateLink);
                    }
                }
        );
    }

    public void tetris_rateStar() {
        this.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        DeviceUtils.openLink(UnityPlayerActivity.this.getPackageName());
                    }
                }
        );
    }

    public void tetris_setAdLimitConfig(String adConfig) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + adConfig);
        // Runs on the UI thread: the new config is loaded first, then the ad cache is recycled and
        // the ad modules are rebuilt.
        UnityPlayerActivity.this.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        ConfigLoader.init(adConfig);
                        AdCache.getInstance().recycle();
                        UnityPlayerActivity.this.resetAdConfig();
                    }
                }
        );
    }

    /**
     * 预加载插屏广告
     */
    public void tetris_preLoadInterstitialAd(String s) {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The argument is ignored; interstitials use AdBridge.secondaryKey, not the key
                // the rewarded module uses.
                InterstitialAds.preLoad(AdBridge.secondaryKey);
            }
        });
    }

    /**
     * 判断是否有插屏广告缓存
     */
    public boolean tetris_isPreLoadIntersititialAd(String s) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + s);
        // Unlike the video check, this query runs on the calling thread without switching to the
        // UI thread.
        return InterstitialAds.isPreLoaded(AdBridge.secondaryKey);
    }

    /**
     * 展示插屏广告
     */
    public void tetris_showInterstitialAd(String s) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + s);
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows only when an interstitial is already cached; otherwise nothing happens and
                // the game is not notified.
                if (InterstitialAds.isPreLoaded(AdBridge.secondaryKey)) {
                    InterstitialAds.show(AdBridge.secondaryKey);
                }
            }
        });
    }

    /**
     * 预加载视频广告
     */
    public void tetris_preLoadVideoAd(String s) {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The argument is ignored; this just starts another load with the rewarded key.
                videoAdModule.load(InterstitialAdLoader.interstitialKey);
            }
        });
    }

    /**
     * 判断是否有视频广告缓存
     */
    public boolean tetris_isPreLoadVideoAdSuccess(String s) {
        // The readiness check runs on the UI thread while the caller blocks on get(); any
        // exception, such as an interrupt, reports false, and when called on the UI thread itself
        // runOnUiThread runs the task at once.
        FutureTask<Boolean> isPreLoad = new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videoAdModule.isReady(InterstitialAdLoader.interstitialKey);
            }
        });
        UnityPlayerActivity.this.runOnUiThread(isPreLoad);
        try {
            return isPreLoad.get();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 展示视频广告
     */
    public void tetris_showVideoAd(String placement) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no rewarded ad is ready, the placement string is sent back to the game so
                // it can handle the missing ad.
                if (videoAdModule.isReady(InterstitialAdLoader.interstitialKey)) {
                    videoAdModule.play(InterstitialAdLoader.interstitialKey);
                } else {
                    UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), placement);
                }
            }
        });
    }

    /**
     * 接收UID
     */
    public void tetris_sendUID(String uid) {
        // Each call sets the flag and overwrites App.UID, but the offer wall is built and
        // initialised only on the first call.
        directorInitSuccess = true;
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
        App.UID = uid;
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall == null) {
                    mOfferWall = new OfferWallModule(UnityPlayerActivity.this);
                    mOfferWall.init();
                }
            }
        });
    }

    /**
     * 调用fyber广告
     */
    public void tetris_openFyber() {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each of the three offer wall openers is silently skipped until tetris_sendUID
                // has built the module.
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mOfferWall.openFyber();
                }
            }
        });
    }

    /**
     * 调用ironsource广告
     */
    public void tetris_openIronsource() {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mOfferWall.openIronsource();
                }
            }
        });
    }

    /**
     * 调用tayjor广告
     */
    public void tetris_openTayjor() {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mOfferWall.openTayjor();
                }
            }
        });
    }

    public void tetris_showBannerAdView() {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Repeated show calls reuse one bottom banner and only resume it; a new one is
                // built only after a hide or resetAdConfig.
                if (bannerAdModule == null) {
                    bannerAdModule = new BannerAdModule(UnityPlayerActivity.this, mUnityPlayer, BannerAdModule.BannerPosition.BOTTOM);
                }
                bannerAdModule.onResume();
            }
        });
    }

    public void tetris_hideBannerAdView() {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Destroying and clearing the field means the next show creates a new banner.
                if (bannerAdModule != null) {
                    bannerAdModule.onDestroy();
                    bannerAdModule = null;
                }
            }
        });
    }

    public void tetris_showCenterBannerAd() {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The center banner follows the same create-once, resume-on-show rule as the
                // bottom one, but is tracked in its own field.
                if (centerAdViewModule == null) {
                    centerAdViewModule = new BannerAdModule(UnityPlayerActivity.this, mUnityPlayer, BannerAdModule.BannerPosition.CENTER);
                }
                centerAdViewModule.onResume();
            }
        });
    }

    public void tetris_hideCenterBannerAd() {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The center banner is destroyed and cleared, so the next center show creates a
                // new one.
                if (centerAdViewModule != null) {
                    centerAdViewModule.onDestroy();
                    centerAdViewModule = null;
                }
            }
        });
    }

    public void tetris_hideSplashPage() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The splash is hidden in both helpers, the page one and the controller shown in
                // onCreate.
                SplashPageHelper.hidePage(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""));
                SplashController.getInstance().hide();
            }
        });
    }

    public void tetris_openAppInGooglePlayByPg(String url) {
        // Link, web page and scheme openers run on the UI thread; tetris_checkAppInstalled answers
        // directly on the calling thread.
        this.runOnUiThread(() -> DeviceUtils.openLink(url));
    }

    public void tetris_openWebPage(String url) {
        this.runOnUiThread(() -> DeviceUtils.openUrl(url));
    }

    public boolean tetris_checkAppInstalled(String schemes) {
        return DeviceUtils.isAppInstalled(schemes);
    }

    public void tetris_openApp(String schemes) {
        this.runOnUiThread(() -> DeviceUtils.openAppByScheme(schemes));
    }

    public boolean tetris_isNetworkAvailable() {
        return ShareUtils.isNetworkConnected(this);
    }

    /**
     * facebook 无参数事件
     *
     * @param eventName 事件名称
     */
    public void tetris_onFBEvent(String eventName) {
        // Each Facebook event overload posts its tracking call to the UI thread and returns at
        // once.
        runOnUiThread(() -> BundleTracker.trackSimple(this, eventName));
    }

    /**
     * facebook 带金额事件
     *
     * @param eventName      事件名称
     * @param valueToSummary 事件金额
     */
    public void tetris_onFBEvent(String eventName, double valueToSummary) {
        runOnUiThread(() -> BundleTracker.trackValue(this, eventName, valueToSummary));
    }

    /**
     * facebook 带参数事件
     *
     * @param eventName 事件名称
     * @param fbParam   事件参数
     */
    public void tetris_onFBEvent(String eventName, String fbParam) {
        runOnUiThread(() -> BundleTracker.trackParams(this, eventName, fbParam));
    }

    /**
     * facebook 带参数 + 金额 事件
     *
     * @param eventName      事件名称
     * @param valueToSummary 事件金额
     * @param fbParam        事件参数
     */
    public void tetris_onFBEvent(String eventName, double valueToSummary, String fbParam) {
        runOnUiThread(() -> BundleTracker.trackValueWithParams(this, eventName, valueToSummary, fbParam));
    }

    private void initFBEvent() {
    }

    /**
     * 统计arch
     */
    private void statisticsOsArch() {
        // Starts from a decoded default label, switches to another one on API 21+ when a 64-bit
        // ABI is listed, and uses a third if that check throws; then Build.MODEL is appended with
        // nothing between, so a 64-bit device with model "X" reports the 64-bit label followed by
        // "X".
        String arch = StringDecoder.decode(new byte[]{}, "");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                arch = StringDecoder.decode(new byte[]{}, "");
            }
        } catch (Exception e) {
            arch = StringDecoder.decode(new byte[]{}, "");
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            arch = arch + "" + Build.MODEL;
        }
        EventTracker.onEvent(this, StringConstants.archEvent, arch);
    }

    public String tetris_encryptedString(final String adId, String idfa, String mac) {
        // Works only on API 23+; older devices, and any failure, get an empty string, and adId
        // appears only in the error log and the Umeng error report.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (!TextUtils.isEmpty(mac)) {
                    // When a MAC is given, it is appended after a decoded separator, so decryption
                    // can later check and strip that suffix.
                    idfa = idfa + StringDecoder.decode(new byte[]{}, "") + mac;
                }
                return Encryption.getInstance(App.instance).encrypt(idfa, null);
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + adId);
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
            }
        }
        return "";
    }


    public String tetris_decryptedString(final String adId, String data, String mac) {
        // Empty input and API levels below 23 both give an empty string.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String result = Encryption.getInstance(App.instance).decrypt(data, null);
                // With a MAC, the decrypted text must end with the separator plus that MAC; a
                // mismatch returns "", otherwise the suffix is cut off, so "abc" followed by
                // separator and MAC returns "abc". Without a MAC, the decrypted text is returned
                // unchanged.
                if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(result)) {
                    mac = StringDecoder.decode(new byte[]{}, "") + mac;
                    if (!result.endsWith(mac)) {
                        return "";
                    } else {
                        int index = result.lastIndexOf(mac);
                        result = result.substring(0, index);
                        return result;
                    }
                } else {
                    return result;
                }
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + adId);
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * 获取IDFA
     */
    public String tetris_idfa() {
        // Reads the stored IDFA, defaulting to an empty string, which tetris_aid treats as absent.
        return Preferences.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void tetris_setAdConfig(String adConfig) {
    }

    public void tetris_setIntstitlAdInterval(int interval) {
    }

}
