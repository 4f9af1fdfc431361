/*
 * Formats a thread as the prefix "Thread: " followed by its name.
 */
package app.format;

public class DefaultThreadFormatter implements ThreadFormatter {
    @Override
    public String format(Thread thread) {
        return "Thread: " + thread.getName();
    }
}
