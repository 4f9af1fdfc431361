/*
 * Closes any Closeable, ignoring null and swallowing the IOException that close may throw, so it
 * can be called in finally blocks without adding a new exception.
 */
package com.torvenix.chongya.download.utils;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
