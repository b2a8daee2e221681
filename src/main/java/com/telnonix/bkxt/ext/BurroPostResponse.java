/*
 * Adapts JsonResponse to the server's reply envelope. On success it reads the "code", "msg" and
 * "body" fields and hands them to the subclass's process. On failure it forwards the error to the
 * request's progress listener if one is set, and otherwise does nothing.
 */
package com.telnonix.bkxt.ext;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;

public abstract class BurroPostResponse extends JsonResponse {

	public static final String RD_CODE = "code";
	public static final String RD_MSG = "msg";
	public static final String RD_BODY = "body";

	public static final int RD_OK = 1;
	public static final int RD_FAIL = 0;

	@Override
	public void onRequestSuccess(Request request, Record t) {
		// Only a code of 1 counts as success; 0 or any other value passes false to process.
		int code = t.getInt(RD_CODE);
		process(code == RD_OK, t.getString(RD_MSG), t, t.getRecord(RD_BODY));
	}

	@Override
	public void onRequestFailure(Request request, Throwable t) {
		if (request.getProgress() != null) {
			request.getProgress().onRequestFailure(request, t);
		}
	}

	public abstract void process(boolean success, String msg, Record rawData,
			Record body);

}
