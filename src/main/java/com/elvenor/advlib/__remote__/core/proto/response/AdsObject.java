/*
 * Bean of one ad whose fields take the JSON names. The stash is kept as a raw JsonObject and read
 * through two getStash variants, and native_material is a public nested bean. Experiment features
 * are checked through ResponseUtils. The download helpers delegate to DownloadMan, which keys each
 * download by the md5 of its url.
 */
package com.elvenor.advlib.__remote__.core.proto.response;

import android.content.Context;

import com.elvenor.advlib.__remote__.core.proto.utils.ResponseUtils;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadMan;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.InstallMan;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * One ad of the ad response (a Gson bean; JSON names are the field names).
 */
public class AdsObject {
    private static final Gson GSON = new Gson();

    private String search_id;
    private int idea_id;
    private int put_type;
    private String adslot_id;
    /** Comma-separated experiment feature ids. */
    private String exp_feature;
    private int coin_type;
    private String app_name;
    private String package_name;
    private String click_url;
    private JsonObject stash;
    public NativeMaterial native_material;
    /**
     * transient keeps Gson from reading or writing the install manager.
     */
    private transient InstallMan mInstallMan;

    public static class NativeMaterial {
        public List<String> post_clk;
        public String tbtj_coin;
        public String c_url;
        public int interaction_type;
        public String app_logo;
    }

    public String getSearchID() {
        return search_id;
    }

    public int getIdeaId() {
        return idea_id;
    }

    public int getPutType() {
        return put_type;
    }

    public String getAdslotId() {
        return adslot_id;
    }

    public String getExpFeature() {
        return exp_feature;
    }

    /**
     * Delegates to ResponseUtils: exp_feature "12, 34" with featureId "34" gives true, and a null
     * or empty exp_feature gives false.
     */
    public boolean hasExpFeature(String featureId) {
        return ResponseUtils.hasExpFeature(exp_feature, featureId);
    }

    public int getCoinType() {
        return coin_type;
    }

    public String getAppName() {
        return app_name;
    }

    public String getPackageName() {
        return package_name;
    }

    public String getClickUrl() {
        return click_url;
    }

    /**
     * The stash value as a String for plain values, the JSON element otherwise; null if absent.
     */
    public Object getStash(String key) {
        JsonElement e = stash == null ? null : stash.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        // A primitive comes back as its string form, so a JSON true reads as "true" and 1 reads as
        // "1". Arrays and objects come back as their JsonElement.
        return e.isJsonPrimitive() ? e.getAsString() : e;
    }

    /**
     * The stash value converted to the default's type; the default when absent.
     */
    @SuppressWarnings("unchecked")
    public <T> T getStash(String key, T defaultValue) {
        JsonElement e = stash == null ? null : stash.get(key);
        if (e == null || e.isJsonNull()) {
            return defaultValue;
        }
        // Gson converts to the default's runtime class, e.g. getStash("taobao_lite", false) gives
        // Boolean true. A null default throws when the key is present, because its class picks the
        // type.
        return (T) GSON.fromJson(e, defaultValue.getClass());
    }

    /**
     * Returns the shared manager for this url, created on first use.
     */
    public DownloadMan initDman(Context context, String url) {
        return DownloadMan.obtain(context, url);
    }

    /**
     * Gives the same key that obtain registers under (the hex md5 of the url), so
     * DownloadMan.getDownloadMan finds that manager.
     */
    public String getDownloadKey(String clickUrl) {
        return DownloadMan.keyOf(clickUrl);
    }

    public void setmInstallMan(InstallMan installMan) {
        mInstallMan = installMan;
    }
}
