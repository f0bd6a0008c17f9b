/*
 * Single-method callback signalled once an operation, such as a splash display, finishes.
 */
package app.sdk;

public interface CompleteListener {
    /**
     * 完成
     */
    void onComplete();
}
