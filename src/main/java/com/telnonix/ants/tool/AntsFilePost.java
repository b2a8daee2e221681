/*
 * Sends a POST body as multipart/form-data: each text param becomes a part, then each added file
 * is streamed as an octet-stream part under its field name, and a closing boundary ends the body.
 * Files are kept as field and path pairs and opened only while writeBody runs.
 */
package com.telnonix.ants.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.nutz.lang.Streams;

/**
 * POST as multipart/form-data: text params as parts, each file under the field name given.
 */
public class AntsFilePost extends AntsPost {

    private final List<String[]> files = new ArrayList<String[]>();

    public AntsFilePost() {
        super();
    }

    public void addFile(String fieldName, String filePath) {
        // The path is not checked here; a missing file makes writeBody throw
        // FileNotFoundException.
        files.add(new String[]{fieldName, filePath});
    }

    @Override
    public void writeBody(URLConnection connection) throws IOException {
        // The boundary must not appear inside any part; the header is set before getOutputStream
        // opens the connection.
        String boundary = "----ants" + System.currentTimeMillis();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream os = connection.getOutputStream();
        for (Map.Entry<String, String> e : getParams().entrySet()) {
            os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
            // Values go out as raw UTF-8; names are put between quotes as given.
            os.write(e.getValue().getBytes("UTF-8"));
            os.write("\r\n".getBytes("UTF-8"));
        }
        for (String[] f : files) {
            File file = new File(f[1]);
            os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream is = new FileInputStream(file);
            try {
                Streams.write(os, is);
            } finally {
                // The file is closed even when copying fails.
                Streams.safeClose(is);
            }
            os.write("\r\n".getBytes("UTF-8"));
        }
        // The trailing -- marks the last boundary.
        os.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        os.close();
    }
}
