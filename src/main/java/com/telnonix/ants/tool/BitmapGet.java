/*
 * Loads a bitmap through the file download path, with the shared image cache in front of it.
 * Concurrent requests for the same cache key are collapsed. The first request registers a monitor
 * object in the static keys map and downloads. Later ones block on that monitor until code 2 is
 * dispatched, which removes the entry and wakes them. They then re-check memory before downloading
 * themselves. Every code-3 result is written into the image cache under the same key.
 */
package com.telnonix.ants.tool;

import android.graphics.Bitmap;

import com.telnonix.ants.Ants;
import com.telnonix.ants.AntsException;
import com.telnonix.ants.NetworkResponse;
import com.telnonix.ants.ParseError;
import com.telnonix.ants.SCache;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BitmapGet extends FileGet {

    /**
     * Public mutable static flag. Nothing in this class reads it.
     */
    public static boolean onlyLoadBitmapInWifi = true;
    /**
     * Maps a cache key to the monitor of the request that owns its load. All reads and writes
     * happen while holding the lock object below.
     */
    public static Map<String, Object> keys = new HashMap<String, Object>();
    public static Object lock = new Object();
    /**
     * Milliseconds to sleep before looking up the shared load state. Zero or less means no sleep.
     */
    private int delayLoad = 0;

    public BitmapGet(BitmapResponse response) {
        super();
        setResponse(response);
        setResume(true);
        setSkipStop(false);
    }

    @Override
    protected void getData() throws AntsException, IOException {
        // A memory hit is dispatched at once, without touching the keys map or the network.
        Bitmap bitmap = memeryGet();

        if (bitmap != null) {
            _disptach(3, bitmap);
            return;
        }

        if (getDelayLoad() > 0) {
            try {
                Thread.sleep(getDelayLoad());
            } catch (InterruptedException e) {
            }
        }
        String _skey = _skey();

        Object lock = null;
        boolean waitForOther = false;

        // If another request is already loading the same key, wait for it to finish
        synchronized (BitmapGet.lock) {
            if (keys.containsKey(_skey)) {
                lock = keys.get(_skey);
                waitForOther = true;
            } else {
                lock = new Object();
                keys.put(_skey, lock);
            }
        }
        // The loop re-checks isLoading, so a spurious wakeup does not let a waiter through.
        // Waiting ends only once the entry no longer maps to this monitor.
        if (waitForOther) {
            synchronized (lock) {
                try {
                    while (isLoading(_skey, lock)) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                }
            }
        }

        // A second cache lookup lets a waiter reuse the bitmap the owner just stored. Only on a
        // miss does it fall through to FileGet's download.
        bitmap = memeryGet();
        if (bitmap != null) {
            _disptach(3, bitmap);
        } else {
            super.getData();
        }
    }

    @Override
    protected void _adapter(NetworkResponse r, boolean fromNetWork) throws ParseError, IOException {
        super._adapter(r, fromNetWork);
    }

    @Override
    protected void _disptach(int what, Object object) {
        // Code 2 releases the key before the normal dispatch, so waiters can proceed. notifyAll is
        // called outside the map lock, while holding the key's own monitor, as wait requires.
        if (what == 2) {
            Object lock = null;
            synchronized (BitmapGet.lock) {
                String _skey = _skey();
                lock = keys.remove(_skey);
            }
            if (lock != null) {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }
        // Caching happens before the superclass dispatch, so listeners that run after it already
        // find the bitmap in memory.
        if (what == 3) {
            SCache<String, Bitmap> ca = Ants.defalutImageCache(getAntsQueue().getContext());
            ca.put(_skey(), (Bitmap) object);
        }
        super._disptach(what, object);
    }

    public int getDelayLoad() {
        return delayLoad;
    }

    public void setDelayLoad(int delayLoad) {
        this.delayLoad = delayLoad;
    }

    protected String _skey() {
        return getCacheKey();
    }

    /**
     * Compares by identity, so the answer is false once the entry is removed or has been replaced
     * by a new owner's monitor.
     */
    private static boolean isLoading(String key, Object monitor) {
        synchronized (BitmapGet.lock) {
            return keys.get(key) == monitor;
        }
    }

    public Bitmap memeryGet() {
        String _skey = _skey();
        SCache<String, Bitmap> ca = Ants.defalutImageCache(getAntsQueue().getContext());
        Bitmap bitmap = ca.get(_skey);
        return bitmap;
    }
}
