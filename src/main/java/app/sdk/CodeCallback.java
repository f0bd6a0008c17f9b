/*
 * Callback with one method that receives a single int code.
 */
package app.sdk;

public interface CodeCallback {
    void onCode(int code);
}
