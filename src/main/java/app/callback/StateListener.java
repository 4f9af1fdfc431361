/*
 * Listener for state changes, with constants 1 for start and 2 for stop.
 */
package app.callback;

public interface StateListener {
    int STATE_START = 1;
    int STATE_STOP = 2;
    void onStateChanged(int state); // 1:开始，2:结束

}
