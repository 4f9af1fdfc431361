/*
 * Holds one shared OkHttpClient for downloads and streams a single file from a URL into
 * FileUtils.SAVED_PATH, reporting through DownloadListener. downApk enqueues the request. OkHttp's
 * callback thread then checks the response, copies the body in 8192-byte chunks, raises onProgress
 * only when the whole percent changes, and ends with onComplete or onFail. cancelTag walks both
 * the dispatcher's queued and running calls, so it reaches any call on this client whose request
 * tag matches.
 */
package com.torvenix.chongya.download.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import app.install.FileUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载用的 OkHttpClient：下载任务按 tag 取消，单个 apk 直接下载到下载目录
 */
public class DownloadManager {

    public interface DownloadListener {
        void onComplete(File file);

        void onFail(String msg);

        void onProgress(long currentLength, long total, int progress);
    }

    /**
     * Created lazily by getInstance and never reset, so every caller shares one client and its
     * dispatcher.
     */
    private static DownloadManager instance;

    /**
     * A connect that takes over 30 seconds, or a read that waits over 60 seconds, ends the call
     * with an IOException that reaches onFail.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * synchronized stops two first callers on different threads from each creating an instance.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** 取消 tag 相同的请求 */
    public void cancelTag(Object tag) {
        // Queued calls are cancelled before they start, then running ones are checked; matching
        // uses tag.equals, so distinct but equal tag objects also match.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** 下载到 FileUtils.SAVED_PATH 下的 fileName，回调在后台线程 */
    public void downApk(String fileName, String url, DownloadListener listener) {
        Request request;
        try {
            // An unparsable URL is reported through onFail on the caller's own thread, before
            // anything is enqueued.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onFail(e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body fails with text such as "HTTP 404", and the
                // response is closed here because no stream will read it.
                if (!response.isSuccessful() || body == null) {
                    listener.onFail("HTTP " + response.code());
                    response.close();
                    return;
                }
                // The name is appended to SAVED_PATH with no separator added, and FileOutputStream
                // truncates any existing file of that name.
                File file = new File(FileUtils.SAVED_PATH + fileName);
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // OkHttp gives -1 when the server sends no length, and then every percent below is
                // 0.
                long total = body.contentLength();
                long current = 0;
                int last = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        // The multiply is done in long. Example: with total 2,000,000 bytes, after
                        // 8192 bytes the percent is 819200 / 2000000 = 0, and after 24576 bytes it
                        // is 1.
                        int percent = total > 0 ? (int) (current * 100 / total) : 0;
                        // Starting from -1 makes the first chunk always report. After that at most
                        // about 101 reports are made; with an unknown length only that first
                        // report (percent 0) is made.
                        if (percent != last) {
                            last = percent;
                            listener.onProgress(current, total, percent);
                        }
                    }
                } catch (IOException e) {
                    // A read or write error stops the copy and reports failure; the partly written
                    // file is left on disk.
                    listener.onFail(e.getMessage());
                    return;
                } finally {
                    // Closes the response on both the success path and the IOException path.
                    response.close();
                }
                // Reached only after try-with-resources has closed the output stream, so the file
                // is fully written when onComplete receives it.
                listener.onComplete(file);
            }
        });
    }
}
