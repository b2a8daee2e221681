/*
 * Keeps the server hosts and one shared image cache as static state and builds request queues from
 * them. antsQueue hands the current hosts to each new queue, so only queues built after a setter
 * call receive the new value.
 */
package com.telnonix.ants;

import android.content.Context;
import android.graphics.Bitmap;

import com.telnonix.ants.cache.ImageCacheImpl;
import com.telnonix.ants.impl.UrlNetwork;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.FileUtils;
import com.telnonix.app.tool.AppUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * 描述：请求创建类
 * 
 */
public abstract class Ants {

	private static String HOST = "";

	private static String FILE_HOST = "";

	private static SCache<String, Bitmap> defalutImageCache = null;

	private static String LOCALHOST = "";

	/** 创建常规请求队列 */
	public static AntsQueue antsQueue(Context context) {
		// Each call makes a new pool of five threads, so queues built here share no workers.
		return antsQueue(context, new UrlNetwork(), Executors.newFixedThreadPool(5));
	}

	public static AntsQueue antsQueue(Context context, Network network, ExecutorService executorService) {
		AntsQueue antsQueue = new AntsQueue(context);
		antsQueue.setNetwork(network);
		antsQueue.setExecutor(executorService);
		antsQueue.setHost(HOST());
		antsQueue.setFileHost(Ants.FILE_HOST);
		return antsQueue;
	}

	public static String HOST() {
		return HOST;
	}

	public static void setHOST(String hOST) {
		HOST = hOST;
	}

	public static String LOCALHOST() {
		return LOCALHOST;
	}

	public static void setLOCALHOST(String lOCALHOST) {
		LOCALHOST = lOCALHOST;
	}

	public static SCache<String, Bitmap> defalutImageCache(Context context) {
		if (defalutImageCache == null)
			defalutImageCache = new ImageCacheImpl((int) (1024 * 1024 * (AppUtils.getMemoryClass(context) / 8)));
		return defalutImageCache;
	}

	public static void setDefalutImageCache(SCache<String, Bitmap> defalutImageCache) {
		Ants.defalutImageCache = defalutImageCache;
	}

	public static String FILE_HOST() {
		return FILE_HOST;
	}

	public static void setFILE_HOST(String fILE_HOST) {
		FILE_HOST = fILE_HOST;
	}

	public static void clearCache(Context context) {
		if (defalutImageCache != null) {
			defalutImageCache.clear();
		}
		BitmapGet.keys.clear();
		File file = AppUtils.getExternalCacheDir(context);
		// When the external cache directory is returned but does not exist, the internal cache
		// directory is cleared instead.
		if (file != null && !file.exists()) {
			file = context.getCacheDir();
		}
		FileUtils.clear(file, true);
	}

}
