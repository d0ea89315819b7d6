package com.elvenor.advlib.__remote__.ui.incite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvenor.advlib.__remote__.core.proto.utils.FactoryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.StandInBackend;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class HttpLiteTest {

    @Test
    public void formBodyPostParsedIntoCallbackType() throws Exception {
        StandInBackend backend = new StandInBackend().serve("/clk", "{\"code\":1,\"message\":\"ok\"}");
        Map<String, Object> params = new FactoryUtils.MapFactory<String, Object>()
                .append("hl_req_body_proto", "x-www-form-urlencoded")
                .append("hl_form_params", "callback_url=http%3A%2F%2Fa.b%2Fc")
                .getMap();
        final AtomicReference<ResponseBody> got = new AtomicReference<>();
        HttpLite.get().doPost(backend.url() + "/clk?a=1", params, new HttpLite.HttpCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                got.set(response);
            }
        });
        Wait.until(() -> got.get() != null);
        backend.stop();

        StandInBackend.Request r = backend.requests("/clk").get(0);
        assertEquals("POST", r.method);
        assertEquals("a=1", r.query);
        assertEquals("callback_url=http%3A%2F%2Fa.b%2Fc", r.body);
        assertEquals(1, got.get().getCode());
        assertEquals("ok", got.get().getMessage());
    }

    @Test
    public void refusedConnectionCallsOnFail() throws Exception {
        StandInBackend backend = new StandInBackend();
        backend.stop();
        final AtomicReference<Exception> failure = new AtomicReference<>();
        HttpLite.get().doGet(backend.url() + "/coin", null, new HttpLite.HttpCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
            }

            @Override
            public void onFail(Exception e) {
                failure.set(e);
            }
        });
        Wait.until(() -> failure.get() != null);
        assertTrue(failure.get() instanceof ConnectException);
    }
}
