// Stand-in for AndroidVideoCache (not served here): a video that has been fetched once plays from
// its cached file; the first request for a url plays from the network while a copy is written to
// the cache directory.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final Set<String> fetching = new HashSet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public HttpProxyCacheServer(Context context) {
        cacheRoot = new File(context.getCacheDir(), "video-cache");
        cacheRoot.mkdirs();
    }

    /**
     * Unlike AndroidVideoCache, which hands back a local proxy address that streams while caching,
     * an uncached url comes back unchanged here.
     */
    public String getProxyUrl(String url) {
        if (url == null || !url.startsWith("http")) return url;
        File cached = cacheFile(url);
        if (cached.exists()) return Uri.fromFile(cached).toString();
        synchronized (fetching) {
            if (fetching.add(url)) executor.execute(() -> fetch(url, cached));
        }
        return url;
    }

    private void fetch(String url, File target) {
        File part = new File(target.getPath() + ".download");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            part.delete();
            return;
        } finally {
            synchronized (fetching) {
                fetching.remove(url);
            }
        }
        part.renameTo(target);
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }
}
