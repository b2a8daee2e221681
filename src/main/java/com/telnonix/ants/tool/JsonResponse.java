/*
 * Parses the answer body as UTF-8 JSON and wraps a top-level object in a Record; an array, a
 * scalar or text that fails to parse gives null, which AntsGet._adapter reports as a failure.
 * isFromNetWork tells whether the last parsed answer came from the network or from the cache file.
 */
package com.telnonix.ants.tool;

import com.telnonix.BurroDebug;
import com.telnonix.ants.NetworkResponse;
import com.telnonix.ants.ParseError;
import com.telnonix.ants.Request;
import com.telnonix.ants.Response;

import java.io.IOException;
import java.util.Map;

import org.nutz.json.Json;
import org.nutz.lang.Streams;

/**
 * Reads the answer as UTF-8 JSON text into a Record; text that is not a JSON object gives null.
 */
public abstract class JsonResponse implements Response<Record> {

    private boolean fromNetWork = false;

    @SuppressWarnings("unchecked")
    @Override
    public Record adpter(Request request, NetworkResponse data, boolean fromNetWork) throws ParseError, IOException {
        // Stored on the instance at each call, so it reflects only the most recent parse.
        this.fromNetWork = fromNetWork;
        String text = Streams.readAndClose(Streams.utf8r(data.data));
        if (BurroDebug.printDatasEable()) {
            BurroDebug.printDatas(request.getUrl() + " => " + text);
        }
        try {
            Object o = Json.fromJson(text);
            return o instanceof Map ? new Record((Map<String, Object>) o) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean isFromNetWork() {
        return fromNetWork;
    }
}
