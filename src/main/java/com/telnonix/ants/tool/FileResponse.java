/*
 * Turns a finished request into its cache file. For an AntsGet it returns getCacheFile(), and for
 * any other request it returns null. The callbacks are left to subclasses.
 */
package com.telnonix.ants.tool;

import com.telnonix.ants.NetworkResponse;
import com.telnonix.ants.ParseError;
import com.telnonix.ants.Request;
import com.telnonix.ants.Response;

import java.io.File;
import java.io.IOException;

public abstract class FileResponse implements Response<File> {

    @Override
    public File adpter(Request request, NetworkResponse netWorkResponse, boolean fromNetWork) throws ParseError, IOException {

        if (!(request instanceof AntsGet)) {
            return null;
        }
        AntsGet antsGet = ((AntsGet) request);
        return antsGet.getCacheFile();
    }
}
