package app.media;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Wraps a started HandlerThread and a Handler bound to its looper. Instances are shared by name
 * through threadRegistry.
 */
public class BackgroundThread {


    /**
     * Keep a registry of all our background threads
     */
    public static final ConcurrentHashMap<String, BackgroundThread> threadRegistry = new ConcurrentHashMap<>(4);
    public Handler handler;
    public HandlerThread thread;

    public BackgroundThread(String threadName) {
        thread = new HandlerThread(threadName);
        // A daemon thread does not keep the JVM alive on its own.
        thread.setDaemon(true);
        thread.start();
        // getLooper blocks until the started thread has prepared its looper, so start must come
        // first.
        handler = new Handler(thread.getLooper());
    }

    /**
     * Quits the looper of each live registered thread, then empties the registry.
     */
    public static void stopAllThreads() {
        for (String key : threadRegistry.keySet()) {
            BackgroundThread thread = threadRegistry.get(key);
            if (thread != null) {
                if (thread.getThread().isAlive()) {
                    thread.thread.quit();
                }
            }
        }
        threadRegistry.clear();
    }

    public static BackgroundThread obtainThread(String threadName) {
        // An entry is reused only if its thread is alive and not interrupted. Otherwise a new
        // thread replaces it under the same name. The registry keeps each entry until
        // stopAllThreads, so a live thread is never lost to garbage collection.
        if (threadRegistry.containsKey(threadName)) {
            BackgroundThread thread = threadRegistry.get(threadName);
            if (thread != null && thread.thread.isAlive() && !thread.thread.isInterrupted()) {
                return thread;
            }
            threadRegistry.remove(threadName);
        }

        BackgroundThread newBackgroundThread = new BackgroundThread(threadName);
        threadRegistry.put(threadName, newBackgroundThread);
        return newBackgroundThread;
    }

    /**
     * All fallback work shares one thread named "FallbackCameraThread".
     */
    public static void postToFallback(Runnable runnable) {
        BackgroundThread fallback = obtainThread("FallbackCameraThread");
        fallback.post(runnable);
    }

    public Handler getHandler() {
        return handler;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public Thread getThread() {
        return thread;
    }
}
