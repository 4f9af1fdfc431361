/*
 * Listener that maps an integer type to a returned string result.
 */
package app.callback;

public interface ConfigResultListener {

    String onConfigResult(int type);
}
