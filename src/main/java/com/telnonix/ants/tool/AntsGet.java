package com.telnonix.ants.tool;

import com.telnonix.ants.AntsException;
import com.telnonix.ants.NetworkResponse;
import com.telnonix.ants.ParseError;
import com.telnonix.ants.Request;
import com.telnonix.ants.impl.VoidRetryPolicy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.nutz.lang.Lang;
import org.nutz.lang.Streams;

/**
 * GET request: params go into the query string; a 200 answer is written to a cache file named by
 * the md5 of the full URL and read back from there while it is younger than the cache time (none
 * unless set).
 */
public class AntsGet extends Request {

    protected File cacheFile;
    protected boolean isGetFromNetWork = false;
    private long cacheTimeMillis = 0;
    private boolean readCache = true;
    private boolean refresh = false;
    private boolean sendCacheDataOnFail = false;
    private boolean ok = false;
    /** The last answer as written to the cache file (null where a subclass writes the file itself). */
    private byte[] answer;

    public AntsGet() {
        super();
        setMethod(0);
        // 15 s per attempt and one retry with the timeout doubled to 30 s. After that comes a
        // TimeoutError.
        setRetryPolicy(new VoidRetryPolicy(15 * 1000, 1, 1f));
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        String query = encodeParams();
        if (url == null || query.length() == 0) {
            return url;
        }
        // Params become the query, e.g. "/list?x=1" with a=1 gives "/list?x=1&a=1".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public String getCacheKey() {
        // Uses the full URL, host and query included, so each set of params has its own cache
        // file.
        return Lang.md5(getUrl());
    }

    public File getCacheFile() {
        // cacheFile names the folder, not the file. Without it, the queue's cache directory is
        // used.
        return new File(cacheFile != null ? cacheFile : getAntsQueue().baseDir(), getCacheKey());
    }

    @Override
    protected void _reset() {
        isGetFromNetWork = false;
    }

    @Override
    protected void getData() throws AntsException, IOException {
        File file = getCacheFile();
        // With the default cache time of 0, a file is never fresh enough. E.g. with a cache time
        // of 60000 and a file written 30 s ago, the file is served with no network call.
        if (isReadCache() && !isRefresh() && file.exists()
                && System.currentTimeMillis() - file.lastModified() < getCacheTimeMillis()) {
            _adapterFile(file, false);
            return;
        }
        try {
            super.getData();
        } catch (AntsException e) {
            // Only an AntsException falls back, and then to the cached file at any age.
            if (isSendCacheDataOnFail() && getCacheFile().exists()) {
                _adapterFile(getCacheFile(), false);
            } else {
                throw e;
            }
        }
    }

    private void _adapterFile(File file, boolean fromNetWork) throws IOException, ParseError {
        InputStream is = new FileInputStream(file);
        try {
            _adapter(new NetworkResponse(is), fromNetWork);
        } finally {
            Streams.safeClose(is);
        }
    }

    @Override
    public void onNetResponse(NetworkResponse response) throws AntsException, IOException {
        // Only 200 and 206 are accepted. Any other status fails with "s" plus the code, e.g.
        // "s404".
        if (response.statusCode == 200 || response.statusCode == 206) {
            // Cleared first, so a previous answer is never parsed in place of this one.
            answer = null;
            if (_writeToCaheFile(response)) {
                isGetFromNetWork = true;
                // Without a Response, the answer is only cached.
                if (getResponse() != null) {
                    // Read from memory where kept: the paged lists of one path share a cache folder, and
                    // a sibling's answer may clear it (PagerGet._clearExpireFile) before this file is read.
                    if (answer != null) {
                        _adapter(new NetworkResponse(new ByteArrayInputStream(answer)), true);
                    } else {
                        _adapterFile(getCacheFile(), true);
                    }
                }
            }
        } else {
            throw new AntsException("s" + response.statusCode);
        }
    }

    protected boolean _writeToCaheFile(NetworkResponse r) throws IOException {
        // The whole body is read into memory, which consumes the stream.
        answer = Streams.readBytes(r.data);
        File file = getCacheFile();
        try {
            // A temp file of its own, so that two requests for the same URL don't write into one file; where a pager's
            // first page prunes the folder meanwhile (PagerGet._clearExpireFile), the answer goes uncached.
            File temp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
            OutputStream os = new FileOutputStream(temp);
            try {
                Streams.write(os, answer);
            } finally {
                Streams.safeClose(os);
            }
            // The temp file sits in the target's folder, so this is a rename within one directory.
            if (!temp.renameTo(file)) {
                temp.delete();
            }
        } catch (IOException e) {
            // The name is taken (a plain and a paged request of one path: a file and a folder): the answer goes uncached.
        }
        return true;
    }

    protected void _adapter(NetworkResponse r, boolean fromNetWork) throws ParseError, IOException {
        Object object = getResponse().adpter(this, r, fromNetWork);
        if (object != null) {
            // ok is set by the first parsed answer and is not cleared here.
            setOk(true);
            // 3 and 4 are the success and failure states of _disptach.
            _disptach(3, object);
        } else {
            _disptach(4, new AntsException("parse fail"));
        }
    }

    public void setCacheTimeMillis(long cacheTimeMillis) {
        this.cacheTimeMillis = cacheTimeMillis;
    }

    public long getCacheTimeMillis() {
        return cacheTimeMillis;
    }

    public void setReadCache(boolean readCache) {
        this.readCache = readCache;
    }

    public boolean isReadCache() {
        return readCache;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setSendCacheDataOnFail(boolean sendCacheDataOnFail) {
        this.sendCacheDataOnFail = sendCacheDataOnFail;
    }

    public boolean isSendCacheDataOnFail() {
        return sendCacheDataOnFail;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
