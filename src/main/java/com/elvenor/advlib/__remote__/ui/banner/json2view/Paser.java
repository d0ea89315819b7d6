/*
 * Turns a style's node tree into Android views, depth first. Each node's widget name picks a view
 * class and the view is attached to its parent. A ViewHelper, or a ViewPagerHelper for a
 * ViewPager, then applies the node's properties. The view is recorded under its id with that id's
 * click listener, if any, and getViewById looks views up afterwards.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper.ViewHelper;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper.ViewPagerHelper;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.IView;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.elvenor.advlib.__remote__.ui.elements.ExTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the view tree of a style, keeps each node's view by its id and gives each view the
 * click listener of its id. Widgets: those of the shipped styles (RelativeLayout, LinearLayout,
 * TextView, ImageView, DownloadBar) and ViewPager.
 */
public class Paser {
    private final Context mContext;
    private final Map<String, View.OnClickListener> mListeners;
    /**
     * Filled while building; a later node with a duplicate id replaces the earlier entry.
     */
    private final Map<String, View> mViews = new HashMap<>();

    public Paser(Context context, AdsObject adsObject, Map<String, View.OnClickListener> listeners) {
        mContext = context;
        mListeners = listeners;
    }

    public View json2vieWithRecode(JsonStyleBean style) {
        // The root is built without a parent, so ViewHelper gives it a new MarginLayoutParams.
        return build(style.view, null);
    }

    public View getViewById(String id) {
        return mViews.get(id);
    }

    private View build(IView node, ViewGroup parent) {
        View view = create(node.getWidget());
        if (parent != null) {
            // Attaching before setting properties lets the parent supply its own LayoutParams
            // type, so, for example, a LinearLayout child gets weight and layout_gravity.
            parent.addView(view);
        }
        ViewHelper helper = view instanceof ViewPager ? new ViewPagerHelper(node, view) : new ViewHelper(node, view);
        helper.setViewProperties();
        String id = node.getId();
        if (id != null) {
            mViews.put(id, view);
            if (mListeners != null && mListeners.get(id) != null) {
                view.setOnClickListener(mListeners.get(id));
            }
        }
        if (node.getViews() != null) {
            for (IView child : node.getViews()) {
                // Children need a ViewGroup parent; giving an ImageView node children throws
                // ClassCastException.
                build(child, (ViewGroup) view);
            }
        }
        return view;
    }

    private View create(String widget) {
        // A null widget name throws NullPointerException here; an unrecognised name throws
        // IllegalArgumentException.
        switch (widget) {
            case "RelativeLayout":
                return new RelativeLayout(mContext);
            case "LinearLayout":
                return new LinearLayout(mContext);
            case "TextView":
                return new ExTextView(mContext);
            case "ImageView":
                return new ImageView(mContext);
            case "ViewPager":
                return new ViewPager(mContext);
            case "DownloadBar":
                return new DownloadBar2(mContext);
            default:
                throw new IllegalArgumentException("unknown widget " + widget);
        }
    }
}
