/*
 * Runnable posted by AdInitCallback.failed that calls VivoAdSdk.initVivoSdk again with the failed
 * attempt's Application and listener.
 */
package app.sdk;

class AdInitRetry implements Runnable {
        final AdInitCallback callback;

        AdInitRetry(AdInitCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            this.callback.sdk.initVivoSdk(this.callback.application, this.callback.listener);
        }
    }
