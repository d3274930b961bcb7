/*
 * Supplies Volley's disk cache with a "volley" subdirectory of the app cache directory, built on
 * the first get call and reused by later calls.
 */
package app.net.json;

import android.content.Context;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class CacheDirProvider implements DiskBasedCache.FileSupplier {
    public final Context context;
    public File cacheDir;

    public CacheDirProvider(Context context) {
        this.context = context;
        this.cacheDir = null;
    }


    @Override
    public File get() {
        if (cacheDir == null) {
            cacheDir = new File(context.getCacheDir(), "volley");
        }
        return cacheDir;
    }
}
