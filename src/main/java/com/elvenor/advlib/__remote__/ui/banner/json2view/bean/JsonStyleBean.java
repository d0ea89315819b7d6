package com.elvenor.advlib.__remote__.ui.banner.json2view.bean;

import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.IViewPager;

import java.util.List;
import java.util.Map;

/**
 * A parsed style: its root view node. The style's other keys (styleId, type, interaction_type,
 * minSdkVersion) are read as a JSONObject by JsonCacheHelper.
 */
public class JsonStyleBean {
    public Node view;

    public static class Node implements IViewPager {
        String widget;
        String id;
        Map<String, String> properties;
        List<Node> views;

        @Override
        public String getWidget() {
            return widget;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getProperty(String name) {
            return properties == null ? null : properties.get(name);
        }

        @Override
        public List<Node> getViews() {
            return views;
        }

        @Override
        public String getOffscreenPageLimit() {
            return getProperty("offscreenPageLimit");
        }
    }
}
