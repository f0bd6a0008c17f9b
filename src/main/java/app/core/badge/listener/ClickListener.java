package app.core.badge.listener;

/**
 * Receives the menu item that was tapped, or the menu being cancelled.
 */
public interface ClickListener {
    void onItemSelected(int index, String title);

    void dismiss();
}
