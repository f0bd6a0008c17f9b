/*
 * Splash activity that hides the system bars, shows the splash layout and waits for SdkBridge's
 * done callback. When the callback fires, it calls DuckApp.startGame, prepares StartupHelper, and
 * half a second later opens GameActivity and finishes. Activity results and permission results are
 * passed on to SdkBridge so the SDK flow started here can complete.
 */
package com.lorvavo.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.stickgame.seagofish.vivo.R;

import app.bridge.SdkBridge;
import app.sdk.SimpleCallback;
import app.sdk.util.StartupHelper;

public class LaunchActivity extends Activity {

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkBridge.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键和Home键
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check always passes on current API levels. applyImmersiveMode then replaces these
        // flags with its own set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setSystemUiVisibility 全面屏状态
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }

        // 设置全面屏模式。
        DeviceUtils.applyImmersiveMode(this);

        setContentView(R.layout.ducksplash);
        // SdkBridge decides when the splash ends. Until onDone fires, the user stays here with
        // back disabled.
        SdkBridge.registerListener(this, new SimpleCallback() {
            @Override
            public void onDone() {
                DuckApp.instance.startGame();
                startMainActivity();
            }
        });
    }

    @Override // android.app.Activity
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkBridge.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void startMainActivity() {
        StartupHelper.prepare(this, new String[]{"nn/yvax"});
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish removes the splash, so back from the game does not return to it.
                startActivity(new Intent(LaunchActivity.this, GameActivity.class));
                finish();
            }
        }, 500);
    }
}
