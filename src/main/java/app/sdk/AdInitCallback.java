/*
 * Handles the result of one ad SDK init started by VivoAdSdk.initVivoSdk. On success it sets the
 * shared initialized flag and notifies the listener; on failure it schedules another attempt with
 * the same SDK, listener and Application.
 */
package app.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.unified.base.VivoAdError;

class AdInitCallback implements VInitCallback {
        final VivoAdSdk sdk;
        final CompleteListener listener;
        final Application application;

        AdInitCallback(VivoAdSdk v, CompleteListener complete, Application a) {
            this.sdk = v;
            this.listener = complete;
            this.application = a;
        }

        @Override
        public void failed(VivoAdError error) {
            AppUtils.logInfo(VivoAdSdk.TAG, "vivo ad init failed: " + error.toString());
            // Each failure queues another initVivoSdk call 1 s later on the main thread, and no
            // count limits the repeats.
            new Handler(Looper.getMainLooper()).postDelayed(new AdInitRetry(this), 1000L);
        }

        @Override
        public void suceess() {
            AppUtils.logInfo(VivoAdSdk.TAG, "vivo ad init success");
            VivoAdSdk.initialized=true;
            listener.onComplete();
        }

    }
