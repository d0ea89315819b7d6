package com.elvenor.advlib.__remote__.ui.banner.json2view.cache;

import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The styles kept locally: the SDK's assets json2view/&lt;name&gt;.json.
 */
public class JsonCache {

    /**
     * The style of this name, or null when there is none.
     */
    public static JsonStyleBean hasLocalJsonWithRecode(String styleName) {
        try (Reader reader = new InputStreamReader(ContextUtils.getAppContext().getAssets()
                .open("json2view/" + styleName + ".json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonStyleBean.class);
        } catch (IOException e) {
            return null;
        }
    }
}
