// Stand-in for LCRapidDevelop's ACache (com.xiaochao.lcrapiddeveloplibrary.Cache, not served by any
// registry): a string cache kept as one file per key under the app's cache directory.
package com.xiaochao.lcrapiddeveloplibrary.Cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the library's ACache, which deletes its oldest files once a total size or file count
 * limit is passed, this stub never evicts, so entries stay until remove is called or the system
 * clears the cache directory.
 */
public class ACache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        ACache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, String value) {
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The value stored under key, or null when there is none. */
    public synchronized String getAsString(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) f.length()];
        try (InputStream in = new FileInputStream(f)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(data, 0, read, UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }
}
