// Small working replacement for the analytics SDK's page tracking agent.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> PAGE_STARTS = new HashMap<>();

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        // the replacement times each activity between onResume and onPause in every mode
    }

    public static synchronized void onResume(Context context) {
        PAGE_STARTS.put(context.getClass().getSimpleName(), SystemClock.elapsedRealtime());
    }

    public static synchronized void onPause(Context context) {
        String name = context.getClass().getSimpleName();
        Long start = PAGE_STARTS.remove(name);
        if (start != null) {
            Log.i(TAG, "page " + name + " " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
