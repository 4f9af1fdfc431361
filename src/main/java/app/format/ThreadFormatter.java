/*
 * Narrows the xlog Formatter interface to Thread values and adds no members.
 */
package app.format;

import com.elvishew.xlog.formatter.Formatter;

public interface ThreadFormatter extends Formatter<Thread> {
}
