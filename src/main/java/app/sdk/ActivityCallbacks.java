/*
 * Declares the contract through which a host game forwards Android lifecycle, activity-result,
 * permission and touch events, and through which it asks for splash, banner, interstitial, reward
 * and native ads and checks whether they are ready and whether the user is logged in. Launch and
 * game initialisation report back through the callback objects passed in.
 */
package app.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

public interface ActivityCallbacks {

    void initLaunch(Activity a, SimpleCallback callback);

    void initGame(Activity a, ResultCallback callback);

    void showSplash(Activity activity, CompleteListener listener);

    void showRewardVideo(String slot);

    void showNativeAd(String slot);

    /**
     * The event identifier is a float, while the level, difficulty, type and currency counts are
     * ints.
     */
    void onGameEvent(float eventId, int level, int hardLevel, int type, int coin, int diamond);

    void requestBanner(String slot);

    boolean isInterstitialReady();

    boolean isLogin();

    void showInterstitial(String slot);

    void onAppCreate(Application application);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void quitGame(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void removeBanner();
    void onRequestPermissionsResult(Activity a, int requestCode, String[] permissions, int[] grantResults);
    void onTouchEvent(MotionEvent event);

    boolean isRewardReady();

    /**
     * The banner is placed from a width ratio and a horizontal centre as floats, plus a gravity
     * value and left and right margins as ints.
     */
    void placeBanner(float widthRatio, float centerX, int gravity, int leftMargin, int rightMargin);

    void onCreate(Activity activity);
}
