/*
 * Callback with one method that receives an int code and a message string.
 */
package app.sdk;

public interface ResultCallback {
    void onResult(int code,String message);
}
