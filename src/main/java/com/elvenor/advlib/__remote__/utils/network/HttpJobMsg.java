/*
 * Runs one blocking HTTP request with HttpURLConnection and returns the whole body as a Response.
 * Setting a form body turns the request into a URL-encoded POST; otherwise it is a GET. It must
 * not run on the main thread, since execute() does network I/O on the calling thread.
 */
package com.elvenor.advlib.__remote__.utils.network;

import com.elvenor.advlib.__remote__.framework.network.Response;
import com.elvenor.advlib.__remote__.framework.network.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request (GET, or POST when a form body is set), run by execute() on the calling thread.
 */
public class HttpJobMsg {
    private final String url;
    /**
     * Null means GET; an empty string still makes a POST, with an empty body.
     */
    private String formBody;

    public HttpJobMsg(String url) {
        this.url = url;
    }

    public HttpJobMsg setFormBody(String formBody) {
        this.formBody = formBody;
        return this;
    }

    /** Throws IOException on a connection error or a status other than 2xx. */
    public Response execute() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading each wait up to 15 seconds before failing with a timeout
            // IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (formBody != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                // The body is encoded as UTF-8, and the stream is closed before the status is read
                // so the request is complete.
                out.write(formBody.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // Integer division groups codes by their hundreds: 204 gives 2 and passes, while 302
            // gives 3 and throws.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                return new Response(IOUtils.toBytes(in));
            } finally {
                in.close();
            }
        } finally {
            // The connection is released even when the write, the status check or the read throws.
            conn.disconnect();
        }
    }
}
