/*
 * Runs HTTP requests on a shared pool of daemon threads and hands the results back on the main
 * thread. doGet and doPost only build an HttpJobMsg inside a Callable. execute runs that Callable,
 * reads the body as a string, parses it with the shared Gson into the callback's type argument,
 * and then posts onFail or onSuccess to the main handler. Queries are built by flattenParams and
 * can be parsed back with generateParams. The type argument is read by reflection, so each
 * callback must be a subclass that fixes T.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import android.text.TextUtils;

import com.elvenor.advlib.__remote__.framework.DownloadManUtils.util.HandlerUtil;
import com.elvenor.advlib.__remote__.utils.network.HttpJobMsg;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP client: requests run on a background thread, the JSON answer is parsed with Gson
 * into the callback's type argument and delivered on the main thread.
 */
public class HttpLite {
    private static final HttpLite INSTANCE = new HttpLite();
    /**
     * A cached pool creates a new thread whenever none is idle, so requests run concurrently with
     * no queue; the daemon flag keeps these threads from holding the JVM open.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpLite");
        t.setDaemon(true);
        return t;
    });

    public abstract static class HttpCallback<T> {
        public abstract void onSuccess(T response);

        /**
         * Failures are ignored unless a subclass overrides this.
         */
        public void onFail(Exception e) {
        }

        /** T as written in the anonymous subclass, e.g. new HttpCallback<TBState>() {...}. */
        Type responseType() {
            // A raw subclass has no ParameterizedType superclass and throws ClassCastException
            // here; execute catches it after the request has already run and reports it through
            // onFail.
            return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
    }

    public static HttpLite get() {
        return INSTANCE;
    }

    /** Decodes "a=1&b=x%20y" into {a=1, b=x y}. */
    public static Map<String, Object> generateParams(String rawQuery) throws UnsupportedEncodingException {
        Map<String, Object> params = new LinkedHashMap<>();
        // Null or empty input yields an empty map rather than a single empty key.
        if (TextUtils.isEmpty(rawQuery)) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            // Only the first '=' splits a pair, so "a=b=c" gives key a and value "b=c"; a pair
            // with no '=' maps to an empty value, so "flag" gives flag="".
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // A repeated key keeps its last value, and the LinkedHashMap keeps the order in which
            // keys were first seen.
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    /** The reverse of generateParams: an encoded query; null values are left out. */
    public static String flattenParams(Map<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Null values are skipped, not sent as "null"; every other value goes through
                // String.valueOf, so 3 becomes "3".
                if (e.getValue() == null) {
                    continue;
                }
                // The separator goes before every written pair except the first, so skipped
                // entries leave no stray '&'.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns a space into '+', so q="a b" gives "q=a+b", and URLDecoder in
                // generateParams turns it back into a space.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    /**
     * POSTs a form. With hl_req_body_proto = x-www-form-urlencoded the body is hl_form_params as
     * given; otherwise the params are the form fields.
     */
    public <T> void doPost(final String url, final Map params, final HttpCallback<T> callback) {
        execute(new Callable<HttpJobMsg>() {
            @Override
            public HttpJobMsg call() throws Exception {
                String body;
                // In this mode no other param is sent, hl_req_body_proto included; if
                // hl_form_params is absent, String.valueOf makes the body the literal text "null".
                if (params != null && "x-www-form-urlencoded".equals(params.get("hl_req_body_proto"))) {
                    body = String.valueOf(params.get("hl_form_params"));
                } else {
                    // In every other case, each non-null param, including any hl_ keys, is
                    // flattened into the form body.
                    body = flattenParams(params);
                }
                return new HttpJobMsg(url).setFormBody(body);
            }
        }, callback);
    }

    /** GETs url with the params as its query; params may be null. */
    public <T> void doGet(final String url, final Map params, final HttpCallback<T> callback) {
        execute(new Callable<HttpJobMsg>() {
            @Override
            public HttpJobMsg call() throws Exception {
                String query = flattenParams(params);
                // When there are no non-null params, the URL goes out unchanged, without a
                // trailing '?'.
                if (query.isEmpty()) {
                    return new HttpJobMsg(url);
                }
                // Uses '&' when the URL already has a query, so "x?a=1" plus "b=2" gives
                // "x?a=1&b=2".
                return new HttpJobMsg(url + (url.contains("?") ? "&" : "?") + query);
            }
        }, callback);
    }

    /** A GET whose callback may be null (fire and forget, e.g. reports). */
    public <T> void doGetRequest(String url, Map params, HttpCallback<T> callback) {
        // Behaves exactly like doGet; execute handles a null callback by skipping both parsing and
        // delivery.
        doGet(url, params, callback);
    }

    private <T> void execute(final Callable<HttpJobMsg> job, final HttpCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    // Building, sending, reading and parsing share one try block, so a failure at
                    // any of these steps becomes onFail.
                    String body = job.call().execute().body().string();
                    if (callback != null) {
                        // Parsing runs on the worker thread; for an empty body Gson returns null,
                        // which reaches onSuccess as null.
                        result = JsonUtils.GSON.fromJson(body, callback.responseType());
                    }
                } catch (Exception e) {
                    error = e;
                }
                // Without a callback, the response is read and dropped, and any error is
                // swallowed.
                if (callback == null) {
                    return;
                }
                // The results are copied into final locals so the main-thread Runnable can capture
                // them.
                final T response = result;
                final Exception failure = error;
                HandlerUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Exactly one of onFail or onSuccess runs, and always on the main thread.
                        if (failure != null) {
                            callback.onFail(failure);
                        } else {
                            callback.onSuccess(response);
                        }
                    }
                });
            }
        });
    }
}
