package app.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

public interface ActivityCallbacks {

    void initCallback(Activity a, SimpleCallback callback);

    void initPayment(Activity a, ResultCallback callback);

    void initLogin(Activity activity, CompleteListener listener);

    void onPayResult(String json);

    void onUserEvent(String json);

    void onGameEvent(float eventId, int level, int hardLevel, int type, int coin, int diamond);

    void onLogEvent(String json);

    boolean isReady();

    boolean isLogin();

    void onStringEvent(String json);

    void onAppCreate(Application application);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onDestroy(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onBackPressed();
    void onRequestPermissionsResult(Activity a, int requestCode, String[] permissions, int[] grantResults);
    void onTouchEvent(MotionEvent event);

    boolean isInitialized();

    void onTouchPosition(float x, float y, int width, int height, int id);

    void onCreate(Activity activity);
}
