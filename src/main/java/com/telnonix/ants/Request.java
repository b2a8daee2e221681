/*
 * Base of one HTTP request: it holds method, URL, params, headers, retry policy and two callbacks,
 * runs on a queue thread and reports every state to the main thread. request() hands it to its
 * AntsQueue; run dispatches start, calls getData (by default the queue's Network.performRequest),
 * turns an AntsException, IOException or RuntimeException into a failure, and always dispatches
 * end. All dispatches post to one shared main-thread Handler, so callbacks arrive in posting
 * order. destroy mutes only the Response callbacks; Progress still hears every state.
 */
package com.telnonix.ants;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 描述：请求基类，保存地址、参数、回调，在队列线程中执行，结果回到主线程
 * 
 */
public abstract class Request implements Network.OnNetworkResponse {

	/**
	 * Created on first dispatch and shared by all requests.
	 */
	private static Handler mainHandler;

	private int method = 0;
	private String url;
	private RetryPolicy retryPolicy;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	@SuppressWarnings("rawtypes")
	private Response response;
	private Progress progress;
	private AntsQueue antsQueue;
	private volatile boolean canceled = false;
	/**
	 * True from submit until the end callback has run on the main thread; it is written on
	 * different threads, hence volatile.
	 */
	private volatile boolean process = false;

	public Request() {
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public int getMethod() {
		return method;
	}

	public void setRetryPolicy(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
	}

	public RetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 相对地址在发送时才加上队列的主机名
	 */
	public String getUrl() {
		// An absolute address (a prefix of http also covers https) or a request with no queue is
		// returned as set; otherwise host and url are joined with nothing between, so one of them
		// must carry the slash.
		if (url == null || url.startsWith("http") || antsQueue == null) {
			return url;
		}
		return antsQueue.getHost() + url;
	}

	public void param(String key, String value) {
		// A null value is stored as an empty string, so encodeParams never meets null.
		params.put(key, value == null ? "" : value);
	}

	public void removeParam(String key) {
		params.remove(key);
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void hearder(String name, String value) {
		headers.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setProgress(Progress progress) {
		this.progress = progress;
	}

	public Progress getProgress() {
		return progress;
	}

	@SuppressWarnings("rawtypes")
	public void setResponse(Response response) {
		this.response = response;
	}

	@SuppressWarnings("rawtypes")
	public Response getResponse() {
		return response;
	}

	public void setAntsQueue(AntsQueue antsQueue) {
		this.antsQueue = antsQueue;
	}

	public AntsQueue getAntsQueue() {
		return antsQueue;
	}

	public void request() {
		// Needs setAntsQueue first.
		getAntsQueue().submitTask(this);
	}

	public boolean can() {
		return !canceled;
	}

	public void destroy() {
		canceled = true;
	}

	public boolean isProcess() {
		return process;
	}

	/** 参数按 UTF-8 编码为 a=1&b=2 */
	public String encodeParams() {
		StringBuilder sb = new StringBuilder();
		try {
			// Insertion order is kept: param("b","2") then param("a","1 x") gives b=2&a=1+x, and a
			// key put again keeps its first place.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
		}
		return sb.toString();
	}

	/** POST 请求体：表单 */
	public void writeBody(URLConnection connection) throws IOException {
		byte[] body = encodeParams().getBytes("UTF-8");
		// Must come before getOutputStream, which opens the connection.
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream os = connection.getOutputStream();
		os.write(body);
		os.close();
	}

	void submitted() {
		// Clearing the flag lets a destroyed request be submitted again.
		canceled = false;
		process = true;
	}

	/** 在队列线程中执行：开始、取数据、失败，最后总是结束 */
	void run() {
		// Lets a subclass clear per-run state (AntsGet clears isGetFromNetWork) before start is
		// dispatched.
		_reset();
		_disptach(Task.STATE_START, null);
		try {
			getData();
		} catch (AntsException e) {
			_disptach(Task.STATE_FAILURE, e);
		} catch (IOException e) {
			_disptach(Task.STATE_FAILURE, new NetworkError(e));
		} catch (RuntimeException e) {
			_disptach(Task.STATE_FAILURE, new AntsException(e));
		} finally {
			_disptach(Task.STATE_END, null);
		}
	}

	protected void _reset() {
	}

	protected void getData() throws AntsException, IOException {
		getAntsQueue().getNetwork().performRequest(this);
	}

	/** 状态交给主线程：1 开始，2 结束，3 成功，4 失败，5 进度 */
	protected void _disptach(final int what, final Object object) {
		// Class lock, so two queue threads can't each create a handler.
		synchronized (Request.class) {
			if (mainHandler == null)
				mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				switch (what) {
				case Task.STATE_START:
					if (progress != null)
						progress.onRequestStart(Request.this);
					break;
				case Task.STATE_SUCCESS:
					// Success reaches the Response only while not destroyed.
					if (can() && response != null)
						response.onRequestSuccess(Request.this, object);
					if (progress != null)
						progress.onRequestSucess(Request.this);
					break;
				case Task.STATE_FAILURE:
					if (can() && response != null)
						response.onRequestFailure(Request.this, (Throwable) object);
					break;
				case Task.STATE_LOADING:
					if (progress != null) {
						int[] a = (int[]) object;
						progress.onLoading(a[0], a[1], a[2]);
					}
					break;
				case Task.STATE_END:
					// Cleared only here, after every earlier post for this run has already run.
					process = false;
					if (progress != null)
						progress.onRequestEnd(Request.this);
					break;
				}
			}
		});
	}
}
