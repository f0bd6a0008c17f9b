/*
 * Runs one Activity's start-up and ad flow against VivoUnionSDK and the ad SDK: privacy consent,
 * account login with a real-name check, ad SDK init, and banner, interstitial, reward-video and
 * native ad display. initLaunch handles consent and then reaches startSdkInit, which runs the
 * splash flow when needed and schedules login. initGame runs initAds, after ad SDK init when
 * canShowBanner is true. Reloads and retries set the *LoadAt deadlines, and a main-thread tick
 * started by initAds fires them once they pass. The static adShowing lock keeps show requests from
 * overlapping, and the interstitial and reward close callbacks report rewardState through the
 * static resultCallback.
 */
package app.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvavo.view.NativeView;
import com.lorvavo.view.PolicyPage;
import com.lorvavo.view.SplashView;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import app.analytics.TrackerRegistry;
import app.bridge.SdkBridge;
import app.resources.ids.DrawableIds;
import app.text.codec.AppHolder;

import java.util.Date;
import java.util.Random;

/**
 * onAppCreate must run first, because it stores the Application that reportLaunch, initGame and
 * showSplash use. The static fields, such as initialized, adShowing and the retry counts, are
 * shared by every instance.
 */
public class VivoAdSdk implements ActivityCallbacks {
    /**
     * Only AdInitCallback sets this, on success. While it is false, the show methods and
     * requestBanner return early; once it is true, initVivoSdk returns without calling its
     * listener.
     */
    public static boolean initialized=false;
    /**
     * Set by initGame. Each interstitial or reward close passes it rewardState plus "INTERSTITIAL"
     * or "REWARDVIDEO" on the UI thread; when it is null the report is skipped but rewardState is
     * still reset.
     */
    public static ResultCallback resultCallback;

    /**
     * Deadlines hold System.currentTimeMillis values, and -1 means nothing is pending. The tick
     * resets each one to -1 before acting, so one scheduling call yields one action.
     */
    private static long nativeLoadAt =-1;
    public static long bannerLoadAt =-1;
    public static long bannerRefreshAt =-1;

    public static String TAG = "duckSDKImpl";

    private AlertDialog dialog;
    /**
     * Set by onPause and cleared by onResume. While it is true, the tick leaves bannerLoadAt
     * pending instead of loading, so a banner that falls due during a pause loads on the first
     * tick after resume.
     */
    private boolean paused;

    /**
     * Instance deadlines for interstitial and reward loads, written by scheduleInterstitialLoad
     * and scheduleRewardLoad; a later call overwrites an earlier pending value.
     */
    private long interstitialLoadAt =-1;
    private long rewardLoadAt =-1;


    private boolean bannerLoading;
    /**
     * Release time for the show lock, set 3 s ahead by beginAdShow. Because the tick runs once a
     * second, adShowing is cleared 3 to 4 s after the show began, whether or not the ad has closed
     * by then.
     */
    private static long lockUntil =-1;

    private UnifiedVivoBannerAd bannerAd;

    private View bannerView;

    /**
     * A new ad object is assigned as soon as a load starts, so the ready checks also need the
     * *Ready flags, which only onAdReady sets. The *Loading flags make the load methods ignore
     * requests until onAdReady or onAdFailed clears them.
     */
    private UnifiedVivoRewardVideoAd rewardAd;
    private UnifiedVivoInterstitialAd interstitialAd;
    private boolean rewardReady;
    private boolean rewardLoading;
    private boolean interstitialReady;
    private boolean interstitialLoading;

    private boolean handlerStarted;

    /**
     * Consecutive failed-load counts, capped at 5 by the onAdFailed handlers. bannerRetryCount and
     * interstitialRetryCount go back to 0 when a load becomes ready.
     */
    private static int bannerRetryCount=0;
    private static int interstitialRetryCount=0;
    private static int rewardRetryCount=0;
    /**
     * Show lock: beginAdShow sets it, and the show methods skip while it is set. It is cleared on
     * ad close, when showInterstitialNow or showRewardNow finds nothing ready, or by the tick at
     * lockUntil.
     */
    public static boolean adShowing = false;


    /**
     * Set by initLaunch and again by initGame. Load, show and banner code uses it as the ad
     * context and for runOnUiThread, so those paths need one of these calls first.
     */
    private Activity activity=null;
    /**
     * Supplied by initLaunch and run by onLoginSuccess after loggedIn and userId are set; when it
     * is null, no notice is given.
     */
    private SimpleCallback loginCallback = null;



    private String[] permissions = new String[0];
    /**
     * Handed to PermissionHelper.requestIfNeeded as its continuation, and run directly by
     * onRequestPermissionsResult and by the 2 s post in onPrivacyResult.
     */
    private Runnable initRunnable=()-> startSdkInit();
    private boolean loggedIn=false;
    /**
     * Empty until onLoginSuccess builds it; reportUserInfo sends it with the login report.
     */
    private String userId="";
    private final int requestCode=1001;

    private boolean nativeEnabled = false;
    private String extraInfo="";
    /**
     * Slot from the latest showInterstitial, consumed by scheduleNativeFallback. A show requested
     * with "", as scheduleAdRoll does, leaves it empty, so no native fallback follows that
     * interstitial's close.
     */
    private String pendingSlot="";
    /**
     * Holds 0 or 1; each close handler resets it to 0 after reporting it.
     */
    private int rewardState=0;

    /**
     * Built once by initBannerContainer together with bannerParams. Both stay null when
     * SdkBridge.getAppId is empty, and removeBanner then returns early.
     */
    private FrameLayout bannerContainer=null;
    private AdParams bannerParams=null;
    /**
     * Stored by onAppCreate; initGame and showSplash pass this field to initVivoSdk.
     */
    private Application application=null;


    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Polls the scheduled ad loads and timeouts once per second
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();

            // Each branch clears its deadline before acting, so a scheduled load fires once; a
            // retry needs a new schedule call from a listener.
            if (interstitialLoadAt > 0 && now >= interstitialLoadAt) {
                interstitialLoadAt =-1;
                loadInterstitial();
            }

            if (rewardLoadAt > 0 && now >= rewardLoadAt) {
                rewardLoadAt =-1;
                loadRewardVideo();
            }

            // Once the native load deadline passes, and only when canShowBanner is false, the
            // native ad view is preloaded in the current orientation.
            if (nativeLoadAt > 0 && now >= nativeLoadAt) {
                nativeLoadAt =-1;
                if(!SdkBridge.canShowBanner()){
                    boolean portrait=AppUtils.isPortrait(activity);
                    NativeView.preload(activity,portrait);
                }

            }

            if (bannerLoadAt > 0 && now >= bannerLoadAt && !paused) {
                bannerLoadAt =-1;
                loadBannerIfReady();
            }

            if (bannerRefreshAt > 0 && now >= bannerRefreshAt && !paused) {
                bannerRefreshAt =-1;
            }
            if(lockUntil > 0 && now >= lockUntil){
                lockUntil=-1;
                adShowing=false;
            }
            // The tick re-posts itself every second and is not removed in this class, so it keeps
            // running while paused; only the banner branch checks paused.
            mainHandler.postDelayed(this, 1000);
        }

    };


    /**
     * Overwrites any pending native deadline. Because the tick runs once a second, the preload
     * starts up to about 1 s after the delay ends.
     */
    public static void scheduleNativeLoad(long delayMillis) {
        nativeLoadAt = System.currentTimeMillis() + delayMillis;
    }
    /**
     * Needs a non-empty banner unit id and a finished ad SDK init. removeBanner clears the
     * pending banner deadline and tears down the current banner before the new load. Both steps go
     * through runOnUiThread, so called from the main thread they run in this order.
     */
    private void loadBannerIfReady() {
        if(SdkBridge.getAppId().length()==0){
            return;
        }
        if(!VivoAdSdk.initialized){
            return;
        }
        removeBanner();
        Activity a = activity;
        if (a == null) return;
        a.runOnUiThread(() -> loadBannerAd());
    }



    /**
     * Gated on SdkBridge.getDeviceId, the value prepareInterstitialParams builds the interstitial
     * params from. interstitialLoading stays true until interstitialListener reports ready or
     * failure, and the ad object is created on the UI thread.
     */
    private void loadInterstitial() {
        if(TextUtils.isEmpty(SdkBridge.getDeviceId())){
            return;
        }
        if (interstitialLoading) return;
        interstitialLoading = true;
        activity.runOnUiThread(() -> loadInterstitialAd());
    }

    /**
     * Gated on initialized and on SdkBridge.getRegion, the value prepareRewardParams builds the
     * reward params from. rewardListener's onAdReady or onAdFailed clears rewardLoading.
     */
    private void loadRewardVideo() {
        if(!VivoAdSdk.initialized){
            return;
        }
        if(TextUtils.isEmpty(SdkBridge.getRegion())){
            return;
        }
        if (rewardLoading) return;
        rewardLoading = true;
        activity.runOnUiThread(() -> loadRewardAd());
    }




    /**
     * Calling it while already locked pushes lockUntil 3 s further out, which extends the lock.
     * Callers check adShowing before calling.
     */
    public static void beginAdShow() {
        adShowing = true;
        lockUntil = System.currentTimeMillis() + 3000L;
    }

    /**
     * Called from onAppCreate after application is stored, because the version code is read from
     * it; the other arguments come straight from SdkBridge and TrackerRegistry.
     */
    private void reportLaunch() {
        int i=AppUtils.getVersionCode(application);
        String channel= SdkBridge.getChannelName();
        String brand= SdkBridge.getBrandName();
        String oaid= TrackerRegistry.getOaid();
        GameApi.enterGame(channel,i,1,brand,oaid);

    }

    /**
     * consent is 1 only when no "consent" key is stored. In the start-up flow consent is stored
     * before login, so after a user agrees the report carries 0.
     */
    private void reportUserInfo(){

        int i=AppUtils.getVersionCode(application);
        String channel= SdkBridge.getChannelName();
        String brand= SdkBridge.getBrandName();
        String oaid= TrackerRegistry.getOaid();
        int consent = needsConsent(application)?1:0;
        GameApi.login(channel,i,1,brand,userId,"",consent,oaid);
    }
    /**
     * A fresh account callback is registered on every call. Cancelling login calls loginVivo
     * again, so the login page reopens until the user logs in; logout is ignored.
     */
    private void loginVivo(Activity activity){
        AppUtils.logInfo(TAG, TAG + " login");
        VivoAccountCallback accountCallback = new VivoAccountCallback() {
                    @Override
                    public void onVivoAccountLogin(String openId, String authToken, String authTokenSign) {
                        AppUtils.logInfo(TAG, "login success");
                        SdkBridge.logState();
                        onLoginSuccess(openId);
                        // The real-name check runs after each successful login, once
                        // onLoginSuccess has finished.
                        checkRealName(activity);
                    }
                    @Override
                    public void onVivoAccountLogout(int reason) {

                    }
                    @Override
                    public void onVivoAccountLoginCancel() {
                        loginVivo(activity);
                    }
                };
        VivoUnionSDK.registerAccountCallback(activity, accountCallback);
        VivoUnionSDK.login(activity); // 打开登录界面
    }

    /**
     * userId is the brand name and the account's open id joined by an underscore: brand x and
     * open id o give x_o. loggedIn is set before loginCallback runs.
     */
    private void onLoginSuccess(String openId) {
        loggedIn = true;
        userId = SdkBridge.getBrandName() + "_" + openId;
        // reportUserInfo reads userId, so it must follow the assignment above.
        reportUserInfo();
        SdkBridge.refresh();
        SdkBridge.logState();
        AppHolder.logEvent(activity,"login",openId);
        if(loginCallback!=null){
            loginCallback.onDone();
        }

    }

    private void startLogin() {
        loginVivo(activity);
    }

    /**
     * The query runs on the UI thread, and the toast is posted to it again from inside the
     * callback. Only verified chooses between the two fixed messages; age is just logged, and a
     * failed query is only logged.
     */
    private void checkRealName(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
                    @Override
                    public void onGetRealNameInfoSucc(boolean verified, int age) {
                        AppUtils.logInfo(TAG, "realname success: " + verified + "," + age);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String msg = verified
                                        ? "\u60a8\u5df2\u7ecf\u5b8c\u6210\u5b9e\u540d\u8ba4\u8bc1\uff0c\u795d\u60a8\u6e38\u620f\u6109\u5feb"
                                        : "\u8bf7\u60a8\u5c3d\u5feb\u5b8c\u6210\u5b9e\u540d\u8ba4\u8bc1\uff0c\u4ee5\u514d\u5f71\u54cd\u6b63\u5e38\u6e38\u620f";
                                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onGetRealNameInfoFailed() {
                        AppUtils.logInfo(TAG, "realname fail");
                    }
                });
            }
        });
    }




    /**
     * AdInitRetry calls this again after a failed init. Once initialized is true it returns
     * without calling listener; showSplash checks the flag first and calls its listener directly
     * in that case.
     */
    final void initVivoSdk(Application app, CompleteListener listener){
        if(initialized){
            return;
        }

        // SdkBridge.getUserAgent supplies the media id. The anonymous VCustomController overrides
        // nothing, so its base-class behaviour applies.
        String mediaId= SdkBridge.getUserAgent();


        VAdConfig adConfig = new VAdConfig.Builder().setMediaId(mediaId).setDebug(false)
                .setCustomController(new VCustomController() {}).build();
        VivoAdManager.getInstance().init(app, adConfig, new AdInitCallback(this, listener, app));
    }


    /**
     * Null until the matching prepare method finds a non-empty unit id. Those methods build only
     * while the value is null, so repeated initAds calls neither rebuild params nor reschedule the
     * first load.
     */
    private AdParams rewardParams=null;
    private AdParams interstitialParams=null;



    /**
     * The banner container must exist before any banner load. The params builders schedule the
     * first interstitial load (1.5 s) and reward load (5 s). The native load deadline is 2.5 s
     * ahead, and the tick loop starts only once per instance.
     */
    private void initAds(){
        initBannerContainer();
        onIdle();
        prepareRewardParams();
        prepareInterstitialParams();
        scheduleNativeLoad(2500);
        SdkBridge.refresh();
        SdkBridge.logState();
        if (!handlerStarted) {
            handlerStarted = true;
            mainHandler.postDelayed(tickRunnable, 500);
        }
        checkEnterAd(activity);
    }

    /**
     * startLogin runs 500 ms later on the main looper and logs in with the activity field.
     */
    private void scheduleLogin(Activity a){
        AppUtils.logInfo(TAG, "initVivo");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startLogin();
            }
        }, 500);
    }

    private void startAfterSplash(Activity a) {
        scheduleLogin(a);
    }

    /**
     * The started flag makes a second call from the permission result or the delayed post a no-op.
     * When canShowBanner is false, the splash flow through showSplash runs before login is
     * scheduled.
     */
    private void startSdkInit(){
        if (this.started) {
            return;
        }
        this.started = true;
        TrackerRegistry.dispatchCreate(activity);
        if(SdkBridge.canShowBanner()){
            startAfterSplash(activity);
        }else{
            showSplash(activity, new CompleteListener() {
                @Override
                public void onComplete() {
                    startAfterSplash(activity);
                }
            });

        }


    }
    /**
     * Only onExitConfirm ends the game, by finishing ctx and then killing the process;
     * onExitCancel just logs, and the game continues.
     */
    private void exitGame(final Activity ctx) {
        VivoUnionSDK.exit(ctx, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                AppUtils.logInfo(TAG, TAG + ".onExitCancel");
            }

            @Override
            public void onExitConfirm() {
                AppUtils.logInfo(TAG, TAG + ".onExitConfirm");
                ctx.finish();
                Process.killProcess(Process.myPid());
            }
        });
    }

    /**
     * Banner layout inputs changed by placeBanner. The margins start at Integer.MIN_VALUE, below
     * the -100000 cutoff in buildBannerLayoutParams, so neither margin is set until placeBanner
     * passes a larger value.
     */
    private float bannerWidthRatio=2.6f;
    private float bannerX=-1f;
    private int bannerGravity=Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int bannerLeftMargin=Integer.MIN_VALUE;
    private int bannerRightMargin=Integer.MIN_VALUE;
    private FrameLayout.LayoutParams buildBannerLayoutParams() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        // Width is the screen width divided by bannerWidthRatio: 1080 px / 2.6 = 415.38, truncated
        // to 415 px. Without a window service the metrics stay zero, and the width becomes 0.
        float w = metrics.widthPixels / bannerWidthRatio;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) w, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = bannerGravity;
        if(bannerLeftMargin >-100000) {
            lp.leftMargin = bannerLeftMargin;
        }
        if(bannerRightMargin >-100000) {
            lp.rightMargin = bannerRightMargin;
        }
        return lp;
    }
    /**
     * Needs bannerContainer, which showBannerView checks before calling this.
     */
    private void updateBannerLayout(){
        FrameLayout.LayoutParams lp=buildBannerLayoutParams();
        bannerContainer.setLayoutParams(lp);
    }
    /**
     * Builds the container and banner params once, and only when SdkBridge.getAppId is non-empty.
     * The container starts full width at the bottom centre, and showBannerView later replaces its
     * layout with buildBannerLayoutParams. The params request a 20 s refresh interval.
     */
    private void initBannerContainer() {
        String unitId = SdkBridge.getAppId();
        if(unitId.length()==0){
            return;
        }
        if(bannerContainer==null) {
            bannerContainer = new FrameLayout(activity.getApplicationContext());



            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(metrics);
            }



            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            activity.addContentView(bannerContainer, lp);



            AdParams.Builder builder = new AdParams.Builder(unitId);
            builder.setRefreshIntervalSeconds(20);
            bannerParams = builder.build();
        }
    }
    /**
     * Nothing is built when SdkBridge.getDeviceId is empty; showInterstitial checks the same value
     * and then does nothing at all.
     */
    private void prepareInterstitialParams() {
        String unitId =  SdkBridge.getDeviceId();
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        if(interstitialParams==null) {
            AdParams.Builder builder = new AdParams.Builder(unitId);
            builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "test"));
            interstitialParams = builder.build();
            scheduleInterstitialLoad(1500);
        }
    }

    /**
     * The orientation (1 for portrait, 2 otherwise) is read once when the params are built; the
     * params are not rebuilt, so a later rotation does not change it.
     */
    private void prepareRewardParams() {
        String unitId =  SdkBridge.getRegion();
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        if(rewardParams==null) {
            AdParams.Builder builder = new AdParams.Builder(unitId);
            builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "test"));
            if (AppUtils.isPortrait(activity)) {
                builder.setSplashOrientation(1);
            }else{
                builder.setSplashOrientation(2);
            }
            rewardParams = builder.build();
            scheduleRewardLoad(5000);
        }
    }
    /**
     * True until a "consent" key exists; checkPrivacyConsent writes that key when the user agrees.
     */
    private boolean needsConsent(Context ctx) {
        return !PrefStore.contains(ctx, "consent");
    }





    /**
     * Posted by removeBanner so the teardown runs on the UI thread.
     */
    private void destroyBanner() {
        releaseBanner();
    }

    /**
     * Adds the launch drawable full screen and centre-cropped over the current content; it is not
     * removed in this class.
     */
    private void showSplashImage(Activity a) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView iv = new ImageView(a);
        iv.setImageDrawable(a.getResources().getDrawable(DrawableIds.launchImage));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        a.addContentView(iv, lp);
    }


    /**
     * Each load makes a new banner object that reports to bannerListener. bannerParams exists here
     * only after initAds has built it; loadBannerIfReady checks the same getAppId value that
     * initBannerContainer needs.
     */
    private void loadBannerAd() {
        bannerAd = new UnifiedVivoBannerAd(this.activity, bannerParams, this.bannerListener);
        bannerAd.loadAd();
    }
    /**
     * After 200 ms, resizes the container, swaps bannerView in, centred and filling it, and sets
     * the next banner load 15 s out through scheduleBannerLoad(-1). If an exception is thrown it
     * is swallowed, and no new deadline is set.
     */
    private void showBannerView() {
        final Activity act = this.activity;
        if (act == null || bannerContainer == null) return;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bannerView != null) {
                        updateBannerLayout();
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.gravity = Gravity.CENTER;
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(bannerView, lp);
                        scheduleBannerLoad(-1);
                    }
                } catch (Exception e) {

                }
            }
        }, 200);
    }
    /**
     * Any delay of 0 or less becomes 15000 ms, so -1 means now + 15 s. A pending deadline is
     * replaced.
     */
    private void scheduleBannerLoad(long delay) {
        if (delay <= 0) {
            delay = 15000;
        }
        bannerLoadAt = System.currentTimeMillis() + delay;
    }



    /**
     * When canShowBanner is false, the two values from GameApi.getBonusRange act as cumulative
     * thresholds on a roll of 0 to 99. With 20 and 50, rolls 0 to 19 show an interstitial, 20 to
     * 49 a native ad, and 50 to 99 nothing. A null or short array, or any exception, shows
     * nothing.
     */
    private void scheduleAdRoll(long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if(SdkBridge.canShowBanner()) {

                    }else{
                        int[] arr=GameApi.getBonusRange();
                        if (arr != null && arr.length >= 2) {
                            int b0 = arr[0];
                            int b1 = arr[1];
                            int rand = new Random().nextInt(100);
                            if (rand < b0) {
                                showInterstitial("");
                            } else  if (rand < b1) {
                                showNativeAd("");
                            }
                        }
                    }
                }catch (Exception e){

                }
            }
        }, delay);
    }

    /**
     * Runs at most once per pending interstitial slot, because pendingSlot is cleared before the
     * roll and a second call then returns. GameApi.getNativeChance is read as a percentage: a value
     * of 30 shows the native ad for rolls 0 to 29.
     */
    private void scheduleNativeFallback(long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if(SdkBridge.canShowBanner()) {

                    }else{
                        if(TextUtils.isEmpty(pendingSlot)){
                            return;
                        }
                        pendingSlot="";
                        int perc=GameApi.getNativeChance();
                        int rnd=new Random().nextInt(100);
                        if(rnd<perc) {
                            showNativeAd("");
                        }
                    }
                }catch (Exception e){

                }
            }
        }, delay);
    }
    /**
     * The first launch only stores the time. Later runs compare against that first time, which is
     * not updated here. If it was stored at t, a run at t + 100 s rolls nothing (100000 ms is not
     * over 120000), while any run after t + 120 s schedules a roll 7 s later. Exceptions are
     * ignored.
     */
    private void checkEnterAd(Activity a){
        try {
            long now = new Date().getTime();
            if(!PrefStore.contains(a,"enterAd")){
                PrefStore.putLong(a,"enterAd",now);
            }else{
                long last= PrefStore.getLong(a,"enterAd");
                long gap= now-last;
                if(gap>120000){
                    scheduleAdRoll(7000L);
                }
            }
        }catch (Exception e){

        }
    }
    /**
     * Overwrites any pending interstitial deadline, so the latest call wins.
     */
    private void scheduleInterstitialLoad(long delay) {
        interstitialLoadAt = System.currentTimeMillis() + delay;
    }

    /**
     * Needs bannerContainer; removeBanner checks it before posting destroyBanner. The view is
     * detached before the ad object is destroyed.
     */
    private void releaseBanner() {
        bannerContainer.removeAllViews();
        bannerView = null;
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /**
     * Reached on the UI thread through loadInterstitial; the media listener only logs video
     * events.
     */
    private void loadInterstitialAd() {
        interstitialAd = new UnifiedVivoInterstitialAd(this.activity, interstitialParams, this.interstitialListener);
        interstitialAd.setMediaListener(this.interstitialMediaListener);
        interstitialAd.loadAd();
    }

    /**
     * Reached on the UI thread through loadRewardVideo; rewardMediaListener schedules reloads on
     * video error and on completion.
     */
    private void loadRewardAd() {
        rewardAd = new UnifiedVivoRewardVideoAd(activity, rewardParams, this.rewardListener);
        rewardAd.setMediaListener(rewardMediaListener);
        rewardAd.loadAd();
    }

    private UnifiedVivoBannerAdListener bannerListener=new UnifiedVivoBannerAdListener() {
        // A ready banner resets the retry count and goes to showBannerView, which also sets the
        // next load deadline.
        @Override
        public void onAdReady(View view) {
            AppUtils.logInfo(TAG, "bannerad ready");
            bannerRetryCount=0;
            bannerView=view;
            showBannerView();
        }

        @Override
        public void onAdClick() {
            AppUtils.logInfo(TAG, "bannerad click");
        }

        @Override
        public void onAdShow() {
            AppUtils.logInfo(TAG, "bannerad show");
        }

        // Up to 5 retries, 5 s apart. The count resets only on onAdReady, so after 5 failures a
        // banner loads only when requestBanner requests one.
        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            AppUtils.logInfo(TAG, "bannerad fail : " + vivoAdError.toString());
            bannerLoading = false;
            if(bannerRetryCount>=5){
                return;
            }
            bannerRetryCount=bannerRetryCount+1;
            scheduleBannerLoad(5000);
        }

        // No deadline is set here; one set earlier by showBannerView still triggers the next load
        // if it is pending.
        @Override
        public void onAdClose() {
            AppUtils.logInfo(TAG, "bannerad close");
            bannerLoading = false;
            releaseBanner();
        }


    };

    private UnifiedVivoInterstitialAdListener interstitialListener=new UnifiedVivoInterstitialAdListener() {
        // The retry count resets here and again on close, so only five failures in a row stop the
        // retries.
        @Override
        public void onAdReady() {
            AppUtils.logInfo(TAG, "interad ready");
            interstitialRetryCount=0;
            interstitialReady = true;
            interstitialLoading = false;
        }

        @Override
        public void onAdShow() {
            AppUtils.logInfo(TAG, "interad show");
            SdkBridge.refresh();
            SdkBridge.logState();
        }

        @Override
        public void onAdClick() {
            AppUtils.logInfo(TAG, "interad click");
            AppHolder.logEvent(activity,"adclick","5");
        }

        // After close, the next interstitial loads in 3 s and a native fallback roll runs after
        // 100 ms. resultCallback receives rewardState, which this path leaves at 0 unless a reward
        // set it, and the state is then reset.
        @Override
        public void onAdClose() {
            AppUtils.logInfo(TAG, "interad close");
            // With interstitialAd null, showInterstitial returns early until the load scheduled
            // below creates a new object.
            interstitialAd=null;
            interstitialRetryCount=0;
            interstitialReady = false;
            adShowing = false;
            AppHolder.logEvent(activity,"adshow","5");
            SdkBridge.refresh();

            SdkBridge.logState();
            scheduleInterstitialLoad(3000);
            scheduleNativeFallback(100);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (resultCallback != null) {
                        resultCallback.onResult(rewardState, "INTERSTITIAL");
                    }
                    rewardState = 0;
                }
            });
        }

        // Retries every 15 s when canShowBanner is false and every 30 s otherwise, at most 5 times
        // in a row; onAdReady and onAdClose reset the count. Clearing the ready flag makes
        // isInterstitialReady false.
        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            AppUtils.logInfo(TAG, "interad fail : " + vivoAdError.toString());
            interstitialReady = false;
            interstitialLoading = false;
            if(interstitialRetryCount>=5){
                return;
            }
            interstitialRetryCount=interstitialRetryCount+1;
            if(!SdkBridge.canShowBanner()) {
                scheduleInterstitialLoad(15000);
            }else{
                scheduleInterstitialLoad(30000);
            }
        }
    };
    /**
     * Logs interstitial video events only; none of them change state.
     */
    private MediaListener interstitialMediaListener=new MediaListener() {
        @Override
        public void onVideoStart() {
            AppUtils.logInfo(TAG, "interad onVideoStart");
        }

        @Override
        public void onVideoPlay() {
            AppUtils.logInfo(TAG, "interad onVideoPlay");
        }

        @Override
        public void onVideoPause() {
            AppUtils.logInfo(TAG, "interad onVideoPause");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            AppUtils.logInfo(TAG, "interad onVideoError : " + vivoAdError.toString());
        }

        @Override
        public void onVideoCompletion() {
            AppUtils.logInfo(TAG, "interad onVideoCompletion");
        }

        @Override
        public void onVideoCached() {
            AppUtils.logInfo(TAG, "interad onVideoCached");
        }
    };






    private MediaListener rewardMediaListener=new MediaListener() {
        @Override
        public void onVideoStart() {
            AppUtils.logInfo(TAG, "rewardad onVideoStart");
        }

        @Override
        public void onVideoPlay() {
            AppUtils.logInfo(TAG, "rewardad onVideoPlay");
        }

        @Override
        public void onVideoPause() {
            AppUtils.logInfo(TAG, "rewardad onVideoPause");
        }

        // Clearing rewardReady makes isRewardReady false, so showRewardNow takes its fallback
        // until the reload 5 s later succeeds.
        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            AppUtils.logInfo(TAG, "rewardad onVideoError: " + vivoAdError.toString());
            rewardReady = false;
            scheduleRewardLoad(5000);
        }

        // A later scheduleRewardLoad call, such as the 3 s one in onAdClose, overwrites this 5 s
        // deadline.
        @Override
        public void onVideoCompletion() {
            AppUtils.logInfo(TAG, "rewardad onVideoCompletion");
            scheduleRewardLoad(5000);
        }

        @Override
        public void onVideoCached() {
            AppUtils.logInfo(TAG, "rewardad onVideoCached");
        }
    };
    private UnifiedVivoRewardVideoAdListener rewardListener=new UnifiedVivoRewardVideoAdListener() {
        @Override
        public void onAdShow() {
            AppUtils.logInfo(TAG, "rewardad show");
        }

        @Override
        public void onAdClick() {
            AppUtils.logInfo(TAG, "rewardad click");
            AppHolder.logEvent(activity,"adclick","4");
        }

        // rewardState 1 marks a granted reward. onAdClose hands it to resultCallback and then
        // resets it to 0.
        @Override
        public void onRewardVerify() {
            AppUtils.logInfo(TAG, "rewardad rewarded");
            rewardState = 1;
            AppHolder.logEvent(activity,"adreward","4");
        }

        // The lock and load flags are cleared, a reload is scheduled in 3 s and an ad roll runs
        // after 100 ms. resultCallback then receives rewardState, and rewardState is reset to 0.
        @Override
        public void onAdClose() {
            AppUtils.logInfo(TAG, "rewardad close");
            adShowing = false;
            rewardReady = false;
            rewardLoading = false;
            AppHolder.logEvent(activity,"adshow","4");
            SdkBridge.refresh();
            SdkBridge.logState();
            scheduleRewardLoad(3000);
            // As at start-up, the roll acts only when canShowBanner is false. An interstitial it
            // opens gets an empty slot, so that interstitial queues no native fallback.
            scheduleAdRoll(100);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (resultCallback != null) {
                        resultCallback.onResult(rewardState, "REWARDVIDEO");
                    }
                    rewardState = 0;
                }
            });
        }

        // isRewardReady reads true from here until a close, a video error or a failed load clears
        // rewardReady.
        @Override
        public void onAdReady() {
            AppUtils.logInfo(TAG, "rewardad loaded");
            rewardReady = true;
            rewardLoading = false;

        }

        // Up to 5 retries, 15 s apart. The count is read before it is incremented, so the sixth
        // consecutive failure stops them.
        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            AppUtils.logInfo(TAG, "rewardad load fail : " + vivoAdError.toString());
            rewardReady = false;
            rewardLoading = false;
            if(rewardRetryCount>=5){
                return;
            }
            rewardRetryCount=rewardRetryCount+1;
            scheduleRewardLoad(15000);
        }
    };


    /**
     * Overwrites any pending reward deadline.
     */
    private void scheduleRewardLoad(long delay) {
        this.rewardLoadAt = System.currentTimeMillis() + delay;
    }



    /**
     * Runs on the UI thread after showInterstitial has taken the lock. If nothing is ready, it
     * releases the lock, asks for a load in 2 s and, when canShowBanner is false, falls back to
     * showNativeAd, which takes the lock again.
     */
    private void showInterstitialNow() {
        if (this.isInterstitialReady()) {
            interstitialAd.showAd();
        }else{
            scheduleInterstitialLoad(2000L);
            adShowing = false;
            if(!SdkBridge.canShowBanner()) {
                showNativeAd("");
            }
        }
    }


    /**
     * Here isRewardReady means a loaded reward video. When none is loaded, the lock is released.
     * If canShowBanner is false and an interstitial is ready, that interstitial is shown instead.
     * A reward reload is then requested in 2 s.
     */
    private void showRewardNow(final String slot) {
        if (this.isRewardReady()) {
            rewardAd.showAd(this.activity);
        } else {
            // The lock must be released first, because showInterstitial skips while adShowing is
            // set.
            adShowing = false;
            if(!SdkBridge.canShowBanner()) {
                if (this.isInterstitialReady()) {
                    this.showInterstitial(slot);
                }
            }
            this.scheduleRewardLoad(2000);
        }
    }
    /**
     * Opens NativeView as an activity, passing the current orientation as the isPortrait extra.
     */
    private void startNativeActivity() {
        Intent intent = new Intent(activity, NativeView.class);
        intent.putExtra("isPortrait", AppUtils.isPortrait(activity));
        activity.startActivity(intent);
    }




    /**
     * Only the request code equal to SdkBridge.permissionRequestCode continues init. Repeats are
     * no-ops because of startSdkInit's started flag.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        AppUtils.logInfo(TAG, "onRequestPermissionsResult: " + requestCode);
        if (requestCode != SdkBridge.permissionRequestCode) {
            return;
        }
        initRunnable.run();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppUtils.logInfo(TAG, "onActivityResult: " + requestCode);
    }

    /**
     * Forwards the pause to the trackers; setting paused holds back banner loads in the tick.
     */
    @Override
    public void onPause(Activity activity) {
        AppUtils.logInfo(TAG, "onPause");
        TrackerRegistry.dispatchPause(activity);
        AppHolder.trackActivity(activity);
        paused = true;
    }

    @Override
    public void onCreate(final Activity a) {
        AppUtils.logInfo(TAG, "onDestroy");
        TrackerRegistry.dispatchStart(a);

    }

    /**
     * exitGame runs on the UI thread, and the process ends only if the player confirms.
     */
    @Override
    public void quitGame(final Activity a) {
        AppUtils.logDebug(TAG, "quitGame");
        a.runOnUiThread(() -> exitGame(a));
    }

    /**
     * Re-attaches the activity to AppHolder and refreshes SdkBridge; clearing paused lets banner
     * loads resume.
     */
    @Override
    public void onResume(Activity activity) {
        AppUtils.logInfo(TAG, "onResume");
        TrackerRegistry.dispatchResume(activity);
        AppHolder.attachActivity(activity);
        paused = false;
        SdkBridge.refresh();
    }

    /**
     * Clears the deadline at once on the calling thread, while the banner is destroyed on the UI
     * thread. With no activity or container it does neither.
     */
    @Override
    public void removeBanner() {
        Activity a = activity;
        if (a == null || bannerContainer == null) return;
        bannerLoadAt = -1;
        a.runOnUiThread(() -> destroyBanner());
    }

    /**
     * Must precede initGame and showSplash, which pass the stored application to initVivoSdk;
     * reportLaunch below also reads it, so the assignment comes first.
     */
    @Override
    public void onAppCreate(Application app) {
        AppUtils.logInfo(TAG, "onAppCreate");
        application=app;
        TrackerRegistry.init(app);
        SdkConfig.load(app);
        reportLaunch();
        registerActivityCallbacks(app);
        AppHolder.setApplication(app);
    }

    /**
     * Needs initialized and a non-empty SdkBridge.getRegion. The lock is taken before the
     * UI-thread post, so a second call in between is skipped. rewardState is cleared so that only
     * this show's onRewardVerify can make the close report 1.
     */
    @Override
    public void showRewardVideo(String slot) {
        if (!this.initialized) {
            return;
        }
        if (TextUtils.isEmpty(SdkBridge.getRegion())) {
            return;
        }
        AppUtils.logInfo(TAG, "showRewardVideo");
        if (VivoAdSdk.adShowing) {
            AppUtils.logInfo(TAG, "showRewardVideo skip");
            return;
        }
        VivoAdSdk.beginAdShow();
        this.rewardState = 0;
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                showRewardNow(slot);
            }
        });
    }


    /**
     * Each call tears down the current banner and starts a fresh load through loadBannerIfReady;
     * bannerRetryCount is left as it is.
     */
    @Override
    public void requestBanner(String slot) {
        if (!this.initialized) {
            return;
        }
        if(SdkBridge.getAppId().length()==0){
            return;
        }
        this.loadBannerIfReady();
    }
    /**
     * The show lock is taken before NativeView.isReady is checked. When canShowBanner is false
     * and no native ad is loaded, the method returns with the lock still held until the 3 s
     * deadline releases it.
     */
    @Override
    public void showNativeAd(String slot) {
        if (!this.initialized) {
            return;
        }
        if(TextUtils.isEmpty(SdkBridge.getDeviceBrand())){
            return;
        }
        if (adShowing) {
            AppUtils.logInfo(TAG, "showNativeAd skip");
            return;
        }
        beginAdShow();
        // With canShowBanner true, the native activity opens without checking NativeView.isReady.
        if (!SdkBridge.canShowBanner()) {
            if(!NativeView.isReady()) {
                return;
            }
        }
        SdkBridge.refresh();
        activity.runOnUiThread(() -> startNativeActivity());

    }


    /**
     * All work sits inside the non-empty SdkBridge.getDeviceId branch, so with an empty value the
     * call does nothing. With interstitialAd null, as after a close until the next load starts, it
     * returns before taking the lock. Otherwise the lock is taken even if the ad is not yet ready,
     * and showInterstitialNow handles that case.
     */
    @Override
    public void showInterstitial(String slot) {
        if (!this.initialized) {
            return;
        }
        if (!TextUtils.isEmpty(SdkBridge.getDeviceId())) {
            if(this.interstitialAd==null){
                return;
            }
            if (adShowing) {
                AppUtils.logInfo(TAG, "showInterstitial skip");
                return;
            }
            if(isInterstitialReady()) {
                SdkBridge.refresh();
            }
            VivoAdSdk.beginAdShow();
            this.pendingSlot = slot;
            AppUtils.logInfo(TAG, "showInterstitial: " + this.pendingSlot);
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    showInterstitialNow();
                }
            });
            return;
        }
    }



    @Override
    public void onTouchEvent(MotionEvent motionEvent) {

    }

    /**
     * Posts the change to the UI thread, where updateBannerParams applies it to the container at
     * once; later showBannerView resizes reuse the stored values.
     */
    @Override
    public void placeBanner(float screenWidthRatio, float centerX, int gravity, int leftMargin, int rightMargin) {
        activity.runOnUiThread(() -> updateBannerParams(screenWidthRatio, centerX, gravity, leftMargin, rightMargin));
    }

    /**
     * Margins at or below -100000 leave that margin unchanged. bannerContainer must already
     * exist.
     */
    private void updateBannerParams(float widthRatio,float centerX,int gravity,int leftMargin,int rightMargin) {
        this.bannerWidthRatio = widthRatio;
        this.bannerX = centerX;
        this.bannerGravity = gravity;
        this.bannerLeftMargin=leftMargin;
        this.bannerRightMargin=rightMargin;
        FrameLayout.LayoutParams lp=buildBannerLayoutParams();
        bannerContainer.setLayoutParams(lp);
    }

    @Override
    public void onGameEvent(float paramFloat, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {

    }

    private void onIdle(){
    }


    /**
     * rewardAd is assigned when a load starts, so the flag separates a loaded video from one still
     * loading.
     */
    @Override
    public boolean isRewardReady() {
        return this.rewardAd != null && this.rewardReady;
    }

    /**
     * onAdClose sets interstitialAd to null, so this reads false right after a close until a new
     * load finishes.
     */
    @Override
    public boolean isInterstitialReady() {
        return this.interstitialAd != null && this.interstitialReady;
    }

    /**
     * First start-up step. It stores the activity and login callback, then runs the consent check;
     * onPrivacyResult continues on agreement and ends the process on refusal.
     */
    @Override
    public void initLaunch(Activity activity, SimpleCallback callback) {
        AppUtils.logInfo(TAG, "onActivityCreate 1");
        this.activity = activity;
        this.loginCallback=callback;
        checkPrivacyConsent(activity, new CodeCallback() {
            @Override
            public void onCode(int code) {
                onPrivacyResult(activity, code);
            }
        });
    }

    /**
     * A stored true skips the dialog. Only code 0 from the dialog is stored; any other code is
     * passed on as 1 without storing, so the dialog would show again on the next launch.
     */
    private void checkPrivacyConsent(Activity a, CodeCallback callback) {
        if(PrefStore.getBoolean(a,"consent")){
            callback.onCode(0);
        }else {
            showConsent(a, new CodeCallback() {
                @Override
                public void onCode(int code) {
                    if (code == 0) {
                        PrefStore.putBoolean(a, "consent", true);
                        callback.onCode(0);
                    } else {
                        callback.onCode(1);
                    }
                }
            });
        }
    }
    /**
     * PolicyPage shows the dialog on the UI thread, laid out for the current orientation, and
     * reports its code to callback.
     */
    private void showConsent(Activity a, CodeCallback callback) {
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean portrait=AppUtils.isPortrait(a);
                PolicyPage.showConsent(a, portrait, callback);
            }
        });
    }

    /**
     * On agreement, onPrivacyAgreed and the launch image come first. With canShowBanner true,
     * startSdkInit runs 2 s later; otherwise PermissionHelper.requestIfNeeded gets initRunnable as
     * its continuation, and onRequestPermissionsResult is another way in.
     */
    private void onPrivacyResult(Activity a, int code) {
        if (code != 0) {
            a.finish();
            Process.killProcess(Process.myPid());
        } else {
            VivoUnionSDK.onPrivacyAgreed(a);
            showSplashImage(this.activity);
            if(SdkBridge.canShowBanner()){
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initRunnable.run();
                    }
                },2000);
            }else {
                PermissionHelper.requestIfNeeded(a, permissions, initRunnable);
                AppHolder.initWithActivity(a);
            }
        }
    }

    private boolean started=false;
    /**
     * Second start-up step. With canShowBanner true, ads wait 1 s and then for a successful ad SDK
     * init; otherwise initAds runs at once, and loadBannerIfReady and loadRewardVideo return until
     * initialized is true. resultCallback is static, so the latest initGame call sets it for all
     * instances.
     */
    @Override
    public void initGame(Activity activity,ResultCallback callback) {
        AppUtils.logInfo(TAG, "onActivityCreate 2");
        this.activity = activity;
        this.resultCallback = callback;
        if(SdkBridge.canShowBanner()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initVivoSdk(application,new CompleteListener() {
                        @Override
                        public void onComplete() {
                            initAds();
                        }
                    });
                }
            },1000);
        }else{
            initAds();
        }
        AppHolder.detachActivity(activity);
    }

    @Override
    public boolean isLogin() {
        return loggedIn;
    }

    /**
     * With canShowBanner true or an empty SdkBridge.getLanguage, no SplashView opens, and c runs
     * after the ad SDK init, at once if init is already done. Otherwise c goes to
     * SplashView.setCallback and this method never calls it; a successful init then opens
     * SplashView on the UI thread.
     */
    @Override
    public void showSplash(Activity activity,CompleteListener c) {

        boolean nospl = TextUtils.isEmpty(SdkBridge.getLanguage());

        CompleteListener listen= ()->{
            AppUtils.logDebug(TAG, "showSplash callback");
            SdkBridge.logState();
            activity.runOnUiThread(()-> {
                        Intent intent = new Intent(activity, SplashView.class);
                        intent.putExtra("isPortrait", AppUtils.isPortrait(activity));
                        activity.startActivity(intent);
                    });
        };
        if(SdkBridge.canShowBanner() || nospl){
            if(initialized){
                if(c!=null){
                    c.onComplete();
                }
            }else{
                initVivoSdk(application,c);
            }
            return;
        }
        SplashView.setCallback(c);
        if(initialized){
            listen.onComplete();
        }else{
            initVivoSdk(application,listen);
        }
    }
    /**
     * Only resumes are logged; the other lifecycle callbacks do nothing.
     */
    private void registerActivityCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            public void onActivityDestroyed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityResumed(Activity a) {
                AppUtils.logDebug(TAG, TAG + " activity resume: " + a.getClass().getName());
            }

            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }
        });
    }
}
