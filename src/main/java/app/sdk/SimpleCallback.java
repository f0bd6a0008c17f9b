/*
 * Callback with a single no-argument method, for notifications that carry no data.
 */
package app.sdk;

public interface SimpleCallback {
    void onDone();
}
