/*
 * Runs TBLiteManager against the test backend from BackendTest. Each test resets the singleton,
 * points state requests at the backend, builds ads from lenient JSON and renders them into the
 * shipped tblitecardtask card. The tests feed backend answers for click, state and coin requests,
 * then check views, toasts, listener callbacks and request counts. settle() is the sync point: it
 * waits for an exact count of state requests, then lets the main looper run what handling them
 * posted.
 */
package com.elvenor.advlib.__remote__.business.tblite;

import static org.junit.Assert.*;

import android.os.*;
import android.view.*;
import android.widget.*;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.ui.banner.json2view.Paser;
import com.elvenor.advlib.__remote__.ui.banner.json2view.cache.JsonCache;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.ui.banner.ADBanner;

import org.junit.*;
import org.robolectric.shadows.*;

import java.lang.reflect.*;
import java.util.*;

import backend.StandInBackend;
import testutil.BackendTest;
import testutil.Wait;

public class TBLiteManagerTest extends BackendTest {
    /**
     * Every call on the proxy appends the method's name, so a test can assert which callbacks came
     * and in what order.
     */
    private final List<String> events = new ArrayList<>();
    private final TBStateListener listener = (TBStateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{TBStateListener.class}, (proxy, method, args) -> events.add(method.getName()));
    private TBLiteManager manager;
    private FrameLayout parent;

    @Before
    public void setUp() throws Exception {
        TBLiteManager.HOST = backend.url() + "/state";
        // The singleton field is set to null so that getInstance() builds a new manager for each
        // test, not one that carries the last test's state.
        Field field = TBLiteManager.class.getDeclaredField("sManager");
        field.setAccessible(true);
        field.set(null, null);
        manager = TBLiteManager.getInstance();
    }

    /**
     * The click url has the query a=1 and an encoded callback_url, and the first test expects the
     * second parameter to move into a POST body. tbtj_coin 30 is the amount the coin toast shows
     * as +30.
     */
    private AdsObject ad(int putType, String memberId) {
        return JsonUtils.parseJsonToBean("{put_type:" + putType + ",adslot_id:'s1',native_material:{tbtj_coin:'30',"
                + "post_clk:['http://attr.example/clk?a=1&callback_url=http%3A%2F%2Fcb.example']},"
                + "stash:{taobao_lite:true,memberid:'" + memberId + "'}}", AdsObject.class);
    }

    private Paser render(AdsObject ad) {
        Paser paser = new Paser(app, ad, null);
        ADBanner banner = new ADBanner(app);
        banner.addView(paser.json2vieWithRecode(JsonCache.hasLocalJsonWithRecode("tblitecardtask")));
        // A new parent is made on each call, so the visibility checks on it see only the latest
        // render.
        parent = new FrameLayout(app);
        parent.addView(banner);
        manager.renderView(ad, paser, banner);
        return paser;
    }

    private void settle(int stateRequests) throws Exception {
        // The count must match exactly, so the wait is never met if more state requests were made
        // than expected. The sleep and the looper idle give the response time to be handled and
        // its UI posts time to run.
        Wait.until(() -> backend.requests("/state").size() == stateRequests);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void postClickTriedThriceThenRetryView() throws Exception {
        AdsObject ad = ad(1, "m2");
        View retry = render(ad).getViewById("rootview").findViewWithTag("retry");
        manager.onAdResult(ad, "resp");
        manager.reportPostClick(ad);
        Wait.until(() -> retry.getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("网络异常，请点击重试"));
        // get(2) is the third click attempt, made before the retry view shows.
        StandInBackend.Request post = backend.requests("/clk").get(2);
        assertEquals("POST a=1 callback_url=http%3A%2F%2Fcb.example", post.method + " " + post.query + " " + post.body);
        Wait.until(() -> backend.requests("/report").size() == 1);
        // From here the click succeeds, so tapping retry hides the view and one state request
        // follows.
        backend.serve("/clk", "{ltao_enrollment_report_response:{is_success:true}}");
        retry.performClick();
        Wait.until(() -> retry.getVisibility() == View.GONE);
        settle(1);
        // Two calls in a row add only one state request, as the count of 2 below shows.
        manager.comingFront();
        manager.comingFront();
        settle(2);
        assertEquals(2, backend.requests("/state").size());
    }

    @Test
    public void failedCoinRetriedOnTapToastThrottledRenderByState() {
        String coin = "{is_callback:true,coin_url:'" + backend.url() + "/coin";
        // xindeng and cideng each carry their own coin url, and each url fails with its own
        // message.
        backend.serve("/state", "{code:0,data:{xindeng:" + coin + "'},cideng:" + coin + "2'}}}")
                .serve("/coin", "{code:0,message:'稍后再试'}").serve("/coin2", "{code:0,message:'再等等'}");
        AdsObject ad = ad(1, "m3");
        View complete = render(ad).getViewById("complete_view");
        manager.onAdResult(ad, "resp");
        Wait.until(() -> complete.getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("稍后再试"));
        // The coin claim now succeeds. Tapping the complete view claims again, hides the card's
        // parent and shows a custom +30 toast.
        backend.serve("/coin", "{code:1}");
        complete.performClick();
        Wait.until(() -> parent.getVisibility() == View.GONE);
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals("+30金币", ((TextView) toast.getChildAt(0)).getText().toString());
        // Rendering the rewarded ad again keeps its parent hidden. An ad of put_type 2 for the
        // same member still shows its complete view.
        render(ad);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, parent.getVisibility());
        assertEquals(View.VISIBLE, render(ad(2, "m3")).getViewById("complete_view").getVisibility());
        // The put_type 2 claim fails and addCoinFail fires, but its message is not shown as a
        // toast.
        manager.refreshState(ad(2, "m3"), listener);
        Wait.until(() -> events.contains("addCoinFail"));
        assertFalse(ShadowToast.showedToast("再等等"));
    }

    @Test
    public void responseCachedForAnHour() {
        manager.onAdResult(ad(1, "m5"), "resp5");
        Bundle extra = new Bundle();
        extra.putBoolean("taobao_lite", true);
        AdRequestParam request = new AdRequestParam("s1", extra);
        assertEquals("resp5", manager.tryLoadAdFromCache(request));
        // Without the taobao_lite flag in the extras, the cache gives an empty string.
        assertEquals("", manager.tryLoadAdFromCache(new AdRequestParam("s1", new Bundle())));
        // This advances the Robolectric clock by 3,600,001 ms, one more than an hour, so the
        // cached response is gone.
        SystemClock.sleep(60 * 60 * 1000 + 1);
        assertEquals("", manager.tryLoadAdFromCache(request));
    }

    @Test
    public void emptyMemberOtherTypeBadCodeNoDataIgnoreReward() throws Exception {
        // An empty member id sends no request, since each settle(i + 1) below counts exactly one
        // state request per answer. Across put_type 3, code 1, a missing data object and
        // ignore_reward, only two callbacks arrive.
        manager.refreshState(ad(1, ""), listener);
        String[] answers = {"{code:0,data:{xindeng:{is_callback:true},cideng:{}}}", "{code:1,data:{xindeng:{is_reward:true},cideng:{}}}",
                "{code:0}", "{code:0,data:{xindeng:{is_callback:true,ignore_reward:true,coin_url:'x'},cideng:{}}}"};
        for (int i = 0; i < 4; i++) {
            backend.serve("/state", answers[i]);
            manager.refreshState(ad(i == 0 ? 3 : 1, "m6"), listener);
            settle(i + 1);
        }
        assertEquals("[onException, notComplete]", events.toString());
    }
}
