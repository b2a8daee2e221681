/*
 * Downloads a file into a cache file by way of a sibling temp file named with a ".0" suffix. When
 * resume is on, an existing temp file's length is sent as a RANGE header. A 206 reply is appended
 * to the temp file; any other reply overwrites it. Progress is dispatched with code 5 after each 8
 * KB chunk. The temp file is renamed to the cache path only when the byte count matches the
 * expected total.
 */
package com.telnonix.ants.tool;

import com.telnonix.BurroDebug;
import com.telnonix.ants.AntsException;
import com.telnonix.ants.NetworkResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.nutz.lang.Strings;

public class FileGet extends AntsGet {
    /**
     * Enables code-5 progress dispatches.
     */
    private boolean isProgress = true;
    /**
     * Controls both the RANGE header and whether an incomplete temp file is kept for a later
     * resume.
     */
    private boolean isResume = true;
    /**
     * When true, the copy loop keeps reading even after can() turns false.
     */
    private boolean isSkipStop = false;

    @Override
    public void setUrl(String url) {
        // Blank URLs pass through unchanged. Values not starting with "http" get the queue's file
        // host prefixed, e.g. "/a.png" becomes fileHost + "/a.png". This needs getAntsQueue() to
        // be available when it is called.
        super.setUrl((!Strings.isBlank(url)) ? (url.startsWith("http") ? url : (getAntsQueue().getFileHost() + url)) : url);
    }

    public FileGet() {
        super();
        // 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, i.e. seven days.
        this.setCacheTimeMillis(1000L * 60 * 60 * 24 * 7);
        this.setSendCacheDataOnFail(true);
    }

    public boolean isProgress() {
        return isProgress;
    }

    public void setProgress(boolean isProgress) {
        this.isProgress = isProgress;
    }

    public boolean isResume() {
        return isResume;
    }

    public void setResume(boolean isResume) {
        this.isResume = isResume;
    }

    public boolean isSkipStop() {
        return isSkipStop;
    }

    public void setSkipStop(boolean isSkipStop) {
        this.isSkipStop = isSkipStop;
    }

    @Override
    protected void getData() throws AntsException, IOException {
        // Resume a partial download from the temp file's current length
        if (isResume()) {
            File tempfile = new File(getCacheFile().getAbsoluteFile() + ".0");

            if (tempfile != null && tempfile.exists()) {
                long len = tempfile.length();
                // For a temp file of 4096 bytes this sends "bytes=4096-". It is sent even when the
                // length is 0.
                hearder("RANGE", "bytes=" + len + "-");
                if (BurroDebug.dataEable())
                    BurroDebug.dataf("[DownLoad]:%s request from range %d", tempfile.getAbsoluteFile(), len);
            }
        }
        super.getData();
    }

    @Override
    protected boolean _writeToCaheFile(NetworkResponse r) throws IOException {

        String path = getCacheFile().getAbsolutePath();
        if (BurroDebug.dataEable())
            BurroDebug.dataf("[Download]:%s io exists!!! %s", path, String.valueOf(getCacheFile().exists()));

        long current = 0;
        OutputStream os = null;
        File tempfile = new File(String.valueOf(path) + ".0");
        // Resume mode with any other status code falls into the truncating branch.
        if (isResume() && r.statusCode == 206) {
            current = tempfile.length();
            // With resume on and the server sending the asked range (206), it appends to the temp
            // file; otherwise (a server sending the whole file) it truncates and starts over.
            os = new FileOutputStream(tempfile, true);
            if (BurroDebug.dataEable())
                BurroDebug.dataf("[DownLoad]:%s from range %d", tempfile.getAbsoluteFile(), current);
        } else {
            os = new FileOutputStream(tempfile);
        }

        InputStream is = r.data;
        // Example: 4096 bytes already on disk plus a 206 with contentLengh 6000 gives a total of
        // 10096. Without a 206, current stays 0, so the total is just the content length.
        long total = r.contentLengh + current;

        byte[] b = new byte[1024 * 8];
        int len;
        if (isProgress()) {
            _disptach(5, new int[]{0, (int) current, (int) total});
        }
        try {
            // The condition is equivalent to can() || isSkipStop().
            while (can() || (!can() && isSkipStop())) {
                len = is.read(b);
                if (len == -1)
                    break;
                os.write(b, 0, len);
                current += len;
                if (isProgress()) {
                    _disptach(5, new int[]{0, (int) current, (int) total});
                }
            }
            os.flush();
            // Only an exact match counts as complete. A stopped or short read returns false and
            // leaves the cache path untouched.
            if (current == total) {
                tempfile.renameTo(new File(path));
                if (BurroDebug.dataEable())
                    BurroDebug.dataf("[Downloaded]:%s", path);
                return true;
            } else {
                // An incomplete temp file is kept when resume is on, so the next getData can ask
                // for the rest.
                if (!isResume()) {
                    if (BurroDebug.dataEable())
                        BurroDebug.dataf("[Downloaded]:%s unc fail", path);
                    tempfile.delete();
                }
                return false;
            }
        } catch (IOException e) {
            if (!isResume()) {
                boolean re = tempfile.delete();
                if (BurroDebug.dataEable())
                    BurroDebug.dataf("[Downloaded]:%s io fail %s", path, String.valueOf(re));
            }
            // The exception is rethrown after cleanup. The finally block still closes the output
            // stream.
            throw e;
        } finally {
            try {
                os.close();
            } catch (Exception e) {

            }
        }
    }
}
