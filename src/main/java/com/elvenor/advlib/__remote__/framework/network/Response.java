package com.elvenor.advlib.__remote__.framework.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * A finished HTTP response. The body is held in memory, so it can be read more than once.
 */
public class Response {
    private final Body body;

    public Response(byte[] bytes) {
        body = new Body(bytes);
    }

    public Body body() {
        return body;
    }

    public static class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public String string() {
            return new String(bytes, Charset.forName("UTF-8"));
        }

        public InputStream stream() {
            return new ByteArrayInputStream(bytes);
        }
    }
}
