/*
 * Fetches paged data and keeps a per-listing cache directory. The directory is named by the MD5 of
 * the query-free URL plus any cparam text. A ".cache" marker file inside it records when page 1
 * last arrived from the network. That marker's age decides isPagerExpire. On each such arrival the
 * marker is recreated, the cache file is stamped one second later, and every other file older than
 * the marker is deleted.
 */
package com.telnonix.ants.tool;

import com.telnonix.BurroDebug;

import java.io.File;
import java.io.IOException;

import org.nutz.lang.Lang;

public class PagerGet extends AntsGet {

    private Pager pager;
    private File tempFile;
    private File baseFile;
    /**
     * Collects cparam pairs so they count toward the directory name. They are appended with no
     * separator, e.g. "type=2".
     */
    private String ext = "";

    public PagerGet() {
        super();
        pager = new Pager();
        setSendCacheDataOnFail(true);
    }

    private void _clearExpireFile(File keepFile) {
        File temp = getTempFile(false);
        if (temp.exists()) {
            File base = getBaseFile();
            for (File file : base.listFiles()) {
                // The marker is never older than itself, so it survives this loop along with
                // keepFile.
                if (!file.equals(keepFile) && file.lastModified() < temp.lastModified()) {
                    file.delete();
                    if (BurroDebug.dataEable())
                        BurroDebug.dataf("[Delete]: %s", file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    protected void _reset() {
        super._reset();
        // Forces the marker to be resolved again against the base directory on next use.
        this.tempFile = null;
    }

    @Override
    protected void _disptach(int what, Object object) {
        // Only page 1 from the network refreshes the marker. Later pages and cached results leave
        // older files alone.
        if (what == 3 && isGetFromNetWork && pager.getPn() == 1) {
            getCacheFile().setLastModified(getTempFile(true).lastModified() + 1000L);
            _clearExpireFile(getCacheFile());
        }
        super._disptach(what, object);
    }

    public void clearCache() {
        File file = getBaseFile();
        if (file.exists()) {
            FileUtils.clear(file, true);
        }
    }

    public void cparam(String key, String value) {
        param(key, value);
        // Must be called before getBaseFile first runs, because baseFile is computed once and then
        // reused.
        ext += key + "=" + value;
    }

    public void expireCache() {

        File file = getTempFile(false);
        if (file.exists()) {
            file.delete();
        }
    }

    public File getBaseFile() {
        if (baseFile == null) {
            // The query string is cut off because getUrl adds pageSize and pageNumber. Without
            // this, each page would get its own directory.
            String url = getUrl().split("\\?")[0] + ext;
            baseFile = new File(getAntsQueue().baseDir(), Lang.md5(url));
            if (!baseFile.exists()) {
                baseFile.mkdirs();
            }
        }
        return baseFile;
    }

    @Override
    public File getCacheFile() {
        if (this.cacheFile == null) {
            this.cacheFile = getBaseFile();
        }
        return super.getCacheFile();
    }

    public long getLastSuccesuMillis() {
        File file = getTempFile(false);
        // file is never null here. java.io.File.lastModified returns 0 for a missing file, so no
        // marker gives 0.
        return file == null ? 0 : file.lastModified();
    }

    public Pager getPager() {
        return pager;
    }

    protected File getTempFile(boolean b) {
        if (this.tempFile == null) {
            tempFile = new File(getBaseFile(), ".cache");

        }
        // With b true the marker is deleted and created again, so its mtime becomes now.
        // IOExceptions are ignored.
        if (b) {
            try {
                if (this.tempFile.exists()) {
                    this.tempFile.delete();
                }
                this.tempFile.createNewFile();
            } catch (IOException e) {
            }
        }
        return this.tempFile;
    }

    @Override
    public String getUrl() {

        param("pageSize", String.valueOf(pager.getPs()));
        param("pageNumber", String.valueOf(pager.getPn()));

        return super.getUrl();
    }

    public boolean isPagerExpire() {

        // Example: with a cacheTimeMillis of 60000 and a marker 30 s old, the result is false.
        // With refresh set, or reading cache off, the result is always true.
        if (!isReadCache() || isRefresh()) {
            return true;
        }

        File temp = getTempFile(false);

        if (temp.exists()) {
            long time = System.currentTimeMillis() - temp.lastModified();
            if (time < getCacheTimeMillis()) {
                return false;
            }
        }
        return true;
    }

    public void nextPage() {
        // Advances only after a successful page and clears ok. A second call before the next
        // success does not skip a page.
        if (isOk()) {
            pager.nextPage();
            setOk(false);
        }
    }

    public void resetPage() {
        pager.reset();
        setOk(false);
    }

}
