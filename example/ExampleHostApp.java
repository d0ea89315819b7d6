/*
 * Runs the SDK's TB lite banner flow under Robolectric against a local HTTP backend.
 * ContextUtils.init starts the SDK, the task-state and report addresses point at the backend, and
 * an ad parsed from JSON is rendered into a banner inside a page. After onAdResult the test waits
 * until the page is GONE, then prints the state request body, the count of coin requests, the
 * toast text and the hidden flag.
 */
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.business.tblite.TBLiteManager;
import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.ui.banner.json2view.Paser;
import com.elvenor.advlib.__remote__.ui.banner.json2view.cache.JsonCache;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;
import com.elvenor.advlib.ui.banner.ADBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StandInBackend;
import testutil.Wait;

/**
 * Example host app: starts the SDK and the stand-in backend, shows a TB lite banner, lets the SDK
 * read the task state and claim the coins, and prints what came back. Input: -Dcoin=N (default 30).
 * Run: mvn -q test -Dtest=ExampleHostApp
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostApp {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Must run before any SDK call, since it stores the application context that reporting
        // code reads through getAppContext.
        ContextUtils.init(app);
        StandInBackend backend = new StandInBackend();
        TBLiteManager.HOST = backend.url() + "/state";
        ICliFactory.urlReport = backend.url() + "/report";
        // The /state answer marks the first task (xindeng) as done, with a coin_url on this
        // backend, so the claim goes to /coin; the cideng task is empty.
        backend.serve("/state", "{code:0,data:{xindeng:{is_callback:true,coin_url:'" + backend.url()
                + "/coin'},cideng:{}}}").serve("/coin", "{code:1}");

        // The coin amount comes from -Dcoin and defaults to "30". The stash keys read back as
        // Strings through AdsObject.getStash, e.g. memberid gives "m1".
        AdsObject ad = JsonUtils.parseJsonToBean("{put_type:1,adslot_id:'slot1',native_material:{tbtj_coin:'"
                + System.getProperty("coin", "30") + "'},stash:{taobao_lite:true,memberid:'m1'}}", AdsObject.class);
        Paser paser = new Paser(app, ad, null);
        ADBanner banner = new ADBanner(app);
        banner.addView(paser.json2vieWithRecode(JsonCache.hasLocalJsonWithRecode("tblitecardtask")));
        FrameLayout page = new FrameLayout(app);
        page.addView(banner);
        TBLiteManager.getInstance().renderView(ad, paser, banner);

        TBLiteManager.getInstance().onAdResult(ad, "{}");
        Wait.until(() -> page.getVisibility() == View.GONE);
        System.out.println("task state asked: " + backend.requests("/state").get(0).body);
        System.out.println("coin claimed: " + backend.requests("/coin").size() + " request(s)");
        View toast = ShadowToast.getLatestToast().getView();
        // The toast's view is taken as a ViewGroup whose first child is the TextView holding the
        // message.
        System.out.println("coin toast: " + ((TextView) ((ViewGroup) toast).getChildAt(0)).getText());
        System.out.println("banner hidden: " + (page.getVisibility() == View.GONE));
        backend.stop();
    }
}
