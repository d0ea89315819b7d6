/*
 * Tests the report-config update. ReportUpdateModule fetches an md5 from trace.json and stops if
 * it equals the md5 saved in verification_md5.txt. Otherwise it fetches <md5>.json and downloads
 * the changed config versions into reportConfigDir and ReportHelper's configCache. A failed config
 * download is reported to the bug url, and the saved md5 goes back to its old value, or is deleted
 * when there was none.
 */
package com.elvenor.advlib.__remote__.framework.report.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.framework.imageloader.DiskLruImageCache;
import com.elvenor.advlib.__remote__.framework.network.Response;
import com.elvenor.advlib.__remote__.framework.network.utils.DownloadUtil;
import com.elvenor.advlib.__remote__.framework.network.utils.IOUtils;
import com.elvenor.advlib.__remote__.utils.network.HttpJobMsg;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import testutil.BackendTest;
import testutil.Wait;

public class ReportUpdateModuleTest extends BackendTest {
    private File dir;
    private File md5File;

    @Before
    public void setUp() throws Exception {
        // Both urls point at the backend, so config fetches and defect reports can be counted.
        ICliFactory.urlReportConfig = backend.url() + "/cfg/";
        ICliFactory.urlBugManReportHttps = backend.url() + "/bug";
        ReportHelper.getInstance().configCache.clear();
        dir = DiskLruImageCache.getDiskCacheDir(app, "reportConfigDir");
        md5File = new File(dir, "verification_md5.txt");
        // Each test starts with no saved md5 unless it writes one.
        md5File.delete();
    }

    private void run(String md5, String verification) {
        // trace.json answers with the md5, and <md5>.json answers with the listing of versions for
        // each module.
        backend.serve("/cfg/trace.json", md5).serve("/cfg/" + md5 + ".json", verification);
        ReportUpdateModule.getInstance().downloadVerificationMd5File(app);
    }

    /** Waits for the download jobs queued so far. */
    private void drain() {
        final AtomicBoolean done = new AtomicBoolean();
        // /none is never served, so onDownloadFailed signals that this job, queued last, has run.
        DownloadUtil.getInstance().download(app, new HttpJobMsg(backend.url() + "/none"), "x", "x",
                new DownloadUtil.DownloadListener() {
                    public boolean onDownloadVerified(Response r, File f) {
                        return true;
                    }

                    public void onDownloadSuccess(File f, String c) {
                    }

                    public void onDownloadFailed(Exception e) {
                        done.set(true);
                    }
                });
        Wait.until(done::get);
    }

    @Test
    public void downloadsChangedConfigsIntoDirectoryAndCache() {
        // A local common config already at c1 leaves common unchanged.
        IOUtils.string2File("{\"version\":\"c1\"}", new File(dir, "common_config.txt").getPath());
        String feed = "{\"version\":\"f2\",\"rate\":5}";
        backend.serve("/cfg/f2.json", feed).serve("/cfg/a1.json", "{\"version\":\"a1\"}");
        // The android block overrides feed f1 with f2 and adds ad a1. The key ../x would resolve
        // outside the directory.
        run("m1", "{\"module\":{\"common\":\"c1\",\"feed\":\"f1\",\"../x\":\"x1\"},"
                + "\"android\":{\"feed\":\"f2\",\"ad\":\"a1\"}}");
        // The cache gets two entries, feed and ad, because common is unchanged and ../x is
        // skipped.
        Wait.until(() -> ReportHelper.getInstance().configCache.size() == 2);

        assertEquals(feed, ReportHelper.getInstance().configCache.get("feed"));
        // Each config is stored as <key>_config.txt in the directory.
        assertEquals(feed, IOUtils.file2String(new File(dir, "feed_config.txt")));
        assertEquals("{\"version\":\"a1\"}", ReportHelper.getInstance().configCache.get("ad"));
        assertEquals("m1", IOUtils.file2String(md5File));
        // unchanged common, overridden feed and the key leaving the directory are not fetched
        assertTrue(backend.requests("/cfg/c1.json").isEmpty());
        assertTrue(backend.requests("/cfg/f1.json").isEmpty());
        assertTrue(backend.requests("/cfg/x1.json").isEmpty());
    }

    @Test
    public void unchangedMd5StopsWithoutDefectReport() {
        IOUtils.string2File("m1", md5File.getPath());
        run("m1", "{\"module\":{\"common\":\"c1\"},\"android\":{}}");
        // The md5 matches the saved one, so no listing is fetched and no defect is reported.
        Wait.until(() -> backend.requests("/cfg/trace.json").size() == 1);
        drain();
        assertTrue(backend.requests("/cfg/m1.json").isEmpty());
        assertTrue(backend.requests("/bug").isEmpty());
    }

    @Test
    public void failedConfigRollsBackOrDeletesMd5File() {
        String verification = "{\"module\":{\"common\":\"c9\",\"feed\":\"f9\"}}"; // no android entries
        IOUtils.string2File("m0", md5File.getPath());
        run("m1", verification);
        Wait.until(() -> !backend.requests("/bug").isEmpty());
        drain();
        assertEquals("m0", IOUtils.file2String(md5File));
        // f9 is requested once and fails, because the backend does not serve it.
        assertEquals(1, backend.requests("/cfg/f9.json").size());
        // %23 is the encoded '#' between the class and the method in the report query.
        assertTrue(backend.requests("/bug").get(0).query
                .contains("opt_method=ReportUpdateModule%23downloadConfigFile"));

        // With no md5 saved beforehand, the failure leaves no md5 file at all.
        md5File.delete();
        int reports = backend.requests("/bug").size();
        run("m2", verification);
        Wait.until(() -> backend.requests("/bug").size() > reports);
        drain();
        assertFalse(md5File.exists());
    }
}
