package mx.gob.taltetra.ubikags.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import b.a.b.A;
import b.a.b.F.g;
import b.a.b.F.k;
import b.a.b.n;
import b.a.b.p;
import b.a.b.q;
import b.a.b.v;
import b.a.b.z;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RequestManager {

    private v requestQueue;
    private static RequestManager instance;
    private static Context context;

    private RequestManager(Context context) {
        this.context = context.getApplicationContext();
        requestQueue = getRequestQueue();

        LruCache bitmapCache = new LruCache<>(30);
        Map pendingRequests = new HashMap<>();
        Map inFlightRequests = new HashMap<>();
        Handler uiHandler = new Handler(Looper.getMainLooper());

        errorMessages.put(p.class, "No connection");
        errorMessages.put(b.a.b.a_2.class, "Authentication failed");
        errorMessages.put(A.class, "Connection timeout");
        errorMessages.put(q.class, "Failed to parse the response");
        errorMessages.put(z.class, "Internal server error");
        errorMessages.put(n.class, "Network error");
    }

    public v getRequestQueue() {
        if (requestQueue == null) {
            int sdkVersion = android.os.Build.VERSION.SDK_INT;

            File riptideCacheDir = new File(context.getCacheDir(), "volley");
            g diskBasedCache = new g(riptideCacheDir);
            b.a.b.F.b_2 stack = new b.a.b.F.b_2(new k());
            v queue = new v(diskBasedCache, stack);
            queue.a();
            requestQueue = queue;
        }
        return requestQueue;
    }

    private static final Map errorMessages = new HashMap<>(7);

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }
}
