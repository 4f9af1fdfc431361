/*
 * Callbacks for refreshing connection data, hiding the list, going back and reporting scrolling.
 */
package app.callback;

public interface ConnectListCallback {
    void refreshConnectData();
    void onHideConnectListUI(boolean hideAndBack);
    void onBackParentView();
    void isSubViewScrolling(boolean isScrolling);
}
