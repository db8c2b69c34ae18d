/*
 * Process-wide singleton that owns a Volley RequestQueue backed by a disk cache in the app cache
 * directory and a HurlStack network. getInstance creates the instance on its first call under the
 * class lock and keeps the application context, not the caller's, in a static field. The
 * constructor builds and starts the queue at once through getRequestQueue, then fills a static map
 * from Volley error classes to user-facing messages.
 */
package mx.gob.taltetra.ubikags.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RequestManager {

    private RequestQueue requestQueue;
    private static RequestManager instance;
    private static Context context;

    private RequestManager(Context context) {
        // This assigns the static context field. It must happen before getRequestQueue, which
        // reads context to find the cache directory.
        this.context = context.getApplicationContext();
        requestQueue = getRequestQueue();

        LruCache bitmapCache = new LruCache<>(30);
        Map pendingRequests = new HashMap<>();
        Map inFlightRequests = new HashMap<>();
        Handler uiHandler = new Handler(Looper.getMainLooper());

        // errorMessages is static and filled during construction, which getInstance allows only
        // once. A repeated fill would just overwrite the same six keys.
        errorMessages.put(NoConnectionError.class, "No connection");
        errorMessages.put(AuthFailureError.class, "Authentication failed");
        errorMessages.put(TimeoutError.class, "Connection timeout");
        errorMessages.put(ParseError.class, "Failed to parse the response");
        errorMessages.put(ServerError.class, "Internal server error");
        errorMessages.put(NetworkError.class, "Network error");
    }

    /**
     * Lazily builds and starts the queue, with its cache in a "volley" folder under getCacheDir.
     * The method is not synchronized, but the constructor already runs it under getInstance's
     * lock, so later calls return the existing queue.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            int sdkVersion = android.os.Build.VERSION.SDK_INT;

            File riptideCacheDir = new File(context.getCacheDir(), "volley");
            DiskBasedCache diskBasedCache = new DiskBasedCache(riptideCacheDir);
            BasicNetwork stack = new BasicNetwork(new HurlStack());
            RequestQueue queue = new RequestQueue(diskBasedCache, stack);
            queue.start();
            requestQueue = queue;
        }
        return requestQueue;
    }

    /**
     * Static initializers run before any instance exists, so this map is ready when the
     * constructor above fills it even though it is declared later.
     */
    private static final Map errorMessages = new HashMap<>(7);

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }
}
