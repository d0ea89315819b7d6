package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

import java.io.File;
import java.io.RandomAccessFile;

import testutil.BackendTest;
import testutil.Wait;

public class DownloadSuperviseDialogTest extends BackendTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        ContextUtils.init(activity);
    }

    private AdsObject ad(String cUrl, int type) {
        return JsonUtils.parseJsonToBean("{\"click_url\":\"" + cUrl + "\",\"native_material\":{\"c_url\":\""
                + cUrl + "\",\"interaction_type\":" + type + "}}", AdsObject.class);
    }

    /** A dialog bound to url, shown; returns its bar's trigger. */
    private DownloadTrigger open(AdsObject ad, String url) {
        DownloadSuperviseDialog dialog = new DownloadSuperviseDialog(activity, ad);
        dialog.bindDownloadListener(url);
        dialog.show();
        return (DownloadTrigger) first(dialog.getWindow().getDecorView(), v -> v instanceof DownloadTrigger);
    }

    @Test
    public void tapDownloadsInstallsAndReopenRestoresTheState() throws Exception {
        String url = backend.url() + "/app.apk";
        backend.serve("/app.apk", 200, new byte[2048]);
        AdsObject ad = ad(url, 0);
        DownloadTrigger trigger = open(ad, url);
        trigger.performClick();
        Wait.until(() -> "安装".contentEquals(trigger.getText()));

        String key = DownloadMan.keyOf(url);
        File apk = new File(activity.getFilesDir(), "advlib_download/" + key + ".apk");
        assertEquals(2048, apk.length());
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith(key + ".apk"));
        DownloadEntity row = DownloadDao.getInstance(activity).queryByDownloadKey(key);
        assertEquals(DownloadMan.STATUS_FINISHED, row.status);

        assertEquals("安装", open(ad, url).getText().toString());
        try (RandomAccessFile part = new RandomAccessFile(apk, "rw")) {
            part.setLength(512);
        }
        assertEquals("立即下载", open(ad, url).getText().toString());
        row.status = DownloadMan.STATUS_PAUSED;
        DownloadDao.getInstance(activity).save(row);
        assertEquals("继续 25%", open(ad, url).getText().toString());
    }

    @Test
    public void interactionType1BindsTheUrlPassedIn() {
        String url = backend.url() + "/passed.apk", cUrl = backend.url() + "/c.apk";
        open(ad(cUrl, 1), url);
        assertEquals(1, DownloadMan.getDownloadMan(DownloadMan.keyOf(url)).getDownloadProgressListener().size());
        assertEquals(null, DownloadMan.getDownloadMan(DownloadMan.keyOf(cUrl)));
        open(ad(cUrl, 0), url);
        assertEquals(1, DownloadMan.getDownloadMan(DownloadMan.keyOf(cUrl)).getDownloadProgressListener().size());
    }

    @Test
    public void failedDownloadLeavesItsRowStopped() {
        String url = backend.url() + "/missing.apk";
        DownloadTrigger trigger = open(ad(url, 0), url);
        trigger.performClick();
        Wait.until(() -> "继续 0%".contentEquals(trigger.getText()));
        assertEquals(DownloadMan.STATUS_FAILED,
                DownloadDao.getInstance(activity).queryByDownloadKey(DownloadMan.keyOf(url)).status);
    }
}
