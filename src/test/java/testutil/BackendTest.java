package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.*;
import android.view.*;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Base64;
import java.util.function.Predicate;

import backend.StandInBackend;

/** Starts the SDK against the stand-in backend, which is also the proxy for literal image URLs. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        ContextUtils.init(app);
        backend = new StandInBackend();
        ICliFactory.urlReport = backend.url() + "/report";
        ICliFactory.urlCoin = backend.url() + "/coin";
        ICliFactory.urlTaskList = backend.url() + "/tasks";
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + backend.port());
        System.setProperty("http.nonProxyHosts", "");
    }

    @After
    public void stopBackend() {
        System.clearProperty("http.proxyHost");
        backend.stop();
    }

    protected long count(String path, String part) {
        return backend.requests(path).stream().filter(r -> r.query.contains(part)).count();
    }

    /** Serves a 1x1 PNG for each image name of the SDK's image directory. */
    protected void png(String... names) {
        for (String name : names) {
            backend.serve("/nsdk/res/imgstatic/" + name, 200, Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        }
    }

    /** Gives the package a launch intent. */
    protected void installApp(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), info);
    }

    protected String started() {
        return shadowOf(app).getNextStartedActivity().getComponent().getPackageName();
    }

    /** The first view of the tree, depth first, that matches; null if none. */
    public static View first(View v, Predicate<View> match) {
        View found = match.test(v) ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = first(((ViewGroup) v).getChildAt(i), match);
        }
        return found;
    }

    /** The first TextView whose text is exactly the given one. */
    public static TextView text(View v, String text) {
        return (TextView) first(v, t -> t instanceof TextView && text.contentEquals(((TextView) t).getText()));
    }
}
