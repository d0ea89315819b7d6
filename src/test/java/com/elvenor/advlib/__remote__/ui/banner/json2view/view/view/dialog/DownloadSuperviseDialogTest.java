/*
 * Tests DownloadSuperviseDialog together with the download machinery behind its DownloadTrigger. A
 * tap downloads the APK into files/advlib_download/<key>.apk, records a DownloadDao row and starts
 * an install intent when done. Reopening rebuilds the button from the row and the file on disk:
 * install for a finished whole file, a fresh download for a finished row whose file is short, and
 * resume with a percentage for a running or failed row of known length. The tests also cover which
 * url is bound and resuming a cut-off download with a Range request.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.core.content.FileProvider;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadEntity;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadMan;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.db.DownloadDao;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadTrigger;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import testutil.BackendTest;
import testutil.Wait;

public class DownloadSuperviseDialogTest extends BackendTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        ContextUtils.init(activity);
        // FileProvider keeps the roots of the first test's data dir; each test has its own
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private AdsObject ad(String cUrl, int type) {
        // interaction_type decides which url a dialog binds: with 1, the url given to
        // bindDownloadListener, and with 0, the c_url.
        return JsonUtils.parseJsonToBean("{\"click_url\":\"" + cUrl + "\",\"native_material\":{\"c_url\":\""
                + cUrl + "\",\"interaction_type\":" + type + "}}", AdsObject.class);
    }

    /** A dialog bound to url, shown; returns its bar's trigger. */
    private DownloadTrigger open(AdsObject ad, String url) {
        DownloadSuperviseDialog dialog = new DownloadSuperviseDialog(activity, ad);
        dialog.bindDownloadListener(url);
        dialog.show();
        // The trigger is found by type in the dialog's view tree.
        return (DownloadTrigger) first(dialog.getWindow().getDecorView(), v -> v instanceof DownloadTrigger);
    }

    @Test
    public void tapDownloadsInstallsAndReopenRestoresTheState() throws Exception {
        String url = backend.url() + "/app.apk";
        // The file is 2048 bytes, so a 512-byte part later reads as 25%.
        backend.serve("/app.apk", 200, new byte[2048]);
        AdsObject ad = ad(url, 0);
        DownloadTrigger trigger = open(ad, url);
        trigger.performClick();
        // contentEquals is used because getText gives a CharSequence; the install label means the
        // download finished.
        Wait.until(() -> "安装".contentEquals(trigger.getText()));

        String key = DownloadMan.keyOf(url);
        File apk = new File(activity.getFilesDir(), "advlib_download/" + key + ".apk");
        assertEquals(2048, apk.length());
        // The install intent starts without a tap once the download completes.
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith(key + ".apk"));
        DownloadEntity row = DownloadDao.getInstance(activity).queryByDownloadKey(key);
        assertEquals(DownloadMan.STATUS_FINISHED, row.status);

        // A new dialog reads the finished row and offers install.
        DownloadTrigger reopened = open(ad, url);
        assertEquals("安装", reopened.getText().toString());
        reopened.performClick(); // installs the recorded file, downloads nothing
        assertTrue(shadowOf(activity.getApplication()).getNextStartedActivity().getData().getPath().endsWith(key + ".apk"));
        assertEquals(1, backend.requests("/app.apk").size());
        // The finished row with a short file is not installed; the dialog downloads from the start
        // instead.
        cut(apk);
        DownloadTrigger whole = open(ad, url);
        assertEquals("立即下载", whole.getText().toString());
        whole.performClick(); // fetches the file again, installs no part
        Wait.until(() -> "安装".contentEquals(whole.getText()));
        assertEquals(2, backend.requests("/app.apk").size());
        cut(apk);
        row.status = DownloadMan.STATUS_RUNNING; // as a process killed mid-download leaves it
        DownloadDao.getInstance(activity).save(row);
        // Clearing sManagers drops the in-memory managers, so the next dialog sees only the row
        // and the file, and 512 of 2048 bytes is 25%.
        ReflectionHelpers.<Map<?, ?>>getStaticField(DownloadMan.class, "sManagers").clear();
        assertEquals("继续 25%", open(ad, url).getText().toString());
        // These assets lack the cached style. The test only needs building and binding a dialog
        // not to throw.
        ReflectionHelpers.setStaticField(ContextUtils.class, "sAppContext", new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets(); // no style cached
            }
        });
        new DownloadSuperviseDialog(activity, ad).bindDownloadListener(url);
    }

    private static void cut(File apk) throws IOException {
        // setLength keeps the first 512 bytes, like a part left by an interrupted download.
        try (RandomAccessFile part = new RandomAccessFile(apk, "rw")) {
            part.setLength(512);
        }
    }

    @Test
    public void interactionType1BindsTheUrlPassedIn() {
        String url = backend.url() + "/passed.apk", cUrl = backend.url() + "/c.apk";
        open(ad(cUrl, 1), url);
        // Type 1 registers one listener on the manager for the passed url and creates none for
        // c_url. Type 0 then binds c_url.
        assertEquals(1, DownloadMan.getDownloadMan(DownloadMan.keyOf(url)).getDownloadProgressListener().size());
        assertEquals(null, DownloadMan.getDownloadMan(DownloadMan.keyOf(cUrl)));
        open(ad(cUrl, 0), url);
        assertEquals(1, DownloadMan.getDownloadMan(DownloadMan.keyOf(cUrl)).getDownloadProgressListener().size());
    }

    @Test
    public void cutOffDownloadStopsWithItsPartAndTheNextTapResumes() throws Exception {
        System.clearProperty("http.proxyHost"); // straight to this test's server
        // Port 0 takes any free loopback port.
        ServerSocket server = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        List<String> ranges = new CopyOnWriteArrayList<>();
        new Thread(() -> {
            // 4000 bytes announced, closed after 1000; then the rest for the Range request
            for (int part = 1000; part <= 3000; part += 2000) {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    String range = "";
                    // Headers end at the blank line, and only a Range header is kept, so a request
                    // without one records an empty string.
                    for (String line; !(line = in.readLine()).isEmpty(); ) {
                        range = line.startsWith("Range:") ? line : range;
                    }
                    ranges.add(range);
                    // The first reply promises 4000 bytes but sends 1000 before closing. The
                    // second is a 206 carrying the remaining 3000.
                    s.getOutputStream().write(((part == 1000 ? "HTTP/1.1 200 OK\r\nContent-Length: 4000"
                            : "HTTP/1.1 206 Partial Content\r\nContent-Length: 3000") + "\r\nConnection: close\r\n\r\n").getBytes());
                    s.getOutputStream().write(new byte[part]);
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/cut.apk";
        DownloadTrigger trigger = open(ad(url, 0), url);
        trigger.performClick();
        // 1000 of 4000 bytes is 25%. The short body marks the download failed while keeping the
        // length.
        Wait.until(() -> "继续 25%".contentEquals(trigger.getText()));
        DownloadEntity row = DownloadDao.getInstance(activity).queryByDownloadKey(DownloadMan.keyOf(url));
        assertEquals(DownloadMan.STATUS_FAILED, row.status);
        assertEquals(4000, row.contentLength);
        // No install intent is started for a partial file.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        trigger.performClick();
        Wait.until(() -> "安装".contentEquals(trigger.getText()));
        // The first request asked for the whole file, and the second for the bytes after the 1000
        // already on disk.
        assertEquals(Arrays.asList("", "Range: bytes=1000-"), ranges);
        server.close();
    }

    @Test
    public void failedDownloadLeavesItsRowStopped() throws Exception {
        String url = backend.url() + "/missing.apk";
        DownloadTrigger trigger = open(ad(url, 0), url);
        trigger.performClick();
        // /missing.apk is not served, so the download fails before any byte arrives and offers to
        // resume at 0%.
        Wait.until(() -> "继续 0%".contentEquals(trigger.getText()));
        assertEquals(DownloadMan.STATUS_FAILED,
                DownloadDao.getInstance(activity).queryByDownloadKey(DownloadMan.keyOf(url)).status);
        // An empty file is made at the path the download writes to.
        assertTrue(new File(activity.getFilesDir(), "advlib_download/" + DownloadMan.keyOf(url) + ".apk").createNewFile());
        assertEquals("立即下载", open(ad(url, 0), url).getText().toString()); // a part of no known length
    }
}
