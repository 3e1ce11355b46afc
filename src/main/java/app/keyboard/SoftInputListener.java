/*
 * Callback for keyboard changes: whether it counts as shown, and its height.
 */
package app.keyboard;

public interface SoftInputListener {
    void onKeyboardChanged(boolean shown, int keyboardHeight);
}
