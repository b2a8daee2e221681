/*
 * Holds what a running request needs (application context, network, executor, host and file host)
 * and runs submitted requests on the executor. submitTask attaches this queue to a request that
 * has none, marks it submitted on the calling thread, then calls its run on a pool thread. So
 * setNetwork and setExecutor must come before the first submit.
 */
package com.telnonix.ants;

import android.content.Context;

import com.telnonix.app.tool.AppUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * 
 * 描述：请求队列，在线程池中执行请求
 * 
 */
public class AntsQueue {

	private Context context;
	private Network network;
	private ExecutorService executor;
	private String host;
	private String fileHost;

	public AntsQueue(Context context) {
		// The application context lives as long as the process; the given context is kept only
		// when it has none.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setNetwork(Network network) {
		this.network = network;
	}

	public Network getNetwork() {
		return network;
	}

	public void setExecutor(ExecutorService executor) {
		this.executor = executor;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	public void setFileHost(String fileHost) {
		this.fileHost = fileHost;
	}

	public String getFileHost() {
		return fileHost;
	}

	public Context getContext() {
		return context;
	}

	/** 缓存目录：外部缓存目录，没有时用内部缓存目录 */
	public File baseDir() {
		File dir = AppUtils.getExternalCacheDir(context);
		// A missing external dir, or one that neither exists nor can be made, falls back to the
		// internal cache dir.
		if (dir == null || !(dir.exists() || dir.mkdirs())) {
			dir = context.getCacheDir();
		}
		return dir;
	}

	public void submitTask(final Request request) {
		if (request.getAntsQueue() == null) {
			request.setAntsQueue(this);
		}
		// Runs before execute, so isProcess is already true and the cancel flag cleared when this
		// returns.
		request.submitted();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				request.run();
			}
		});
	}

	public void stop() {
		executor.shutdownNow();
	}
}
