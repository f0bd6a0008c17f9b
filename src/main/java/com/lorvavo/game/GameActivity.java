/*
 * Main game activity that wires AdManager into its lifecycle: init on create, pause and resume,
 * cleanup on destroy. It also forwards every touch, turns the back key into the exit-ad path, and
 * drops web and market navigation.
 */
package com.lorvavo.game;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lorvavo.android.DuckActivity;

public class GameActivity extends DuckActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches AdManager before normal dispatch, and the dispatch result is
        // unchanged.
        AdManager.forwardTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // 设置全面屏模式。
        DeviceUtils.applyImmersiveMode(this);
        super.onCreate(bundle);
        AdManager.initAds(this); // 初始化广告
    }

    @Override
    public void onDestroy() {
        AdManager.onDestroyAds(this); // 退出广告管理器
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; it shows the exit ad only where showExitAd allows it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AdManager.showExitAd();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdManager.pauseAds(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.resumeAds(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33, every receiver registered through this activity is registered as not
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13
            return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        }
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public void startActivity(Intent intent) {
        // 直接禁用网页跳转
        final String dataStr = intent.getDataString();
        // Intents whose data starts with "http" or "market" are dropped silently; other intents
        // start normally.
        if (dataStr != null && (dataStr.startsWith("http") || dataStr.startsWith("market"))) {
            return;
        }
        super.startActivity(intent);
    }
}
