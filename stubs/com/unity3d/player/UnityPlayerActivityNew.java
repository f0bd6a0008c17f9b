// Stand-in for the game engine's player activity: a plain placeholder so the app's code runs; not the real engine.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivityNew extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView surface = new TextView(this);
        surface.setText("游戏画面");
        surface.setTextColor(Color.WHITE);
        surface.setTextSize(24);
        surface.setGravity(Gravity.CENTER);
        surface.setBackgroundColor(0xFF2F3D36);
        setContentView(surface);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
