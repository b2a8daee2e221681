/*
 * Runs a request with method code 1 and a VoidRetryPolicy built from 30000, 0 and 1f. A 200 reply
 * is handed to the attached Response handler's adpter. A non-null result is dispatched with code
 * 3. A null result, or any other status, is dispatched with code 4 and an AntsException.
 */
package com.telnonix.ants.tool;

import com.telnonix.ants.AntsException;
import com.telnonix.ants.NetworkResponse;
import com.telnonix.ants.ParseError;
import com.telnonix.ants.Request;
import com.telnonix.ants.impl.VoidRetryPolicy;

import java.io.IOException;

public class AntsPost extends Request {
    public AntsPost() {
        super();
        setMethod(1);
        VoidRetryPolicy policy = new VoidRetryPolicy(30 * 1000, 0, 1f);
        setRetryPolicy(policy);
    }

    /**
     * fromNetWork is passed straight to the handler. Only a non-null parse result counts as code
     * 3.
     */
    protected void _adapter(NetworkResponse r, boolean fromNetWork) throws ParseError, IOException {
        Object object = this.getResponse().adpter(this, r, fromNetWork);
        if (object != null) {
            _disptach(3, object);
        } else {
            _disptach(4, new AntsException("parse fail"));
        }
    }

    @Override
    public void onNetResponse(NetworkResponse response) throws AntsException, IOException {
        // Only exactly 200 is parsed, so 204 or 206 go to the failure branch. With a 200 and no
        // handler attached, nothing is dispatched at all.
        if (response.statusCode == 200) {
            if (getResponse() != null) {
                _adapter(response, true);
            }
        } else {
            // The message is "s" plus the status, e.g. a 404 gives "s404".
            _disptach(4, (new AntsException("s" + response.statusCode)));
        }
    }
}
