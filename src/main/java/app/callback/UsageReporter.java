/*
 * Reports usage events by integer code and auto-click execution status as strings.
 */
package app.callback;

public interface UsageReporter {
    void reportUse(int eventCode); // 上报使用统计
    void reportAutoClickExecute(String status);
}
