/*
 * Reads a node's properties through get, which treats empty strings as absent, and applies them to
 * the view. It sets layout size, margins, LinearLayout weight and gravity, padding, a rounded
 * background, visibility and tag. It then applies the text, layout or image settings for the
 * view's kind. Lengths are parsed as floats in dp and converted to pixels.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoaderHelper;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper.util.Background;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils.ValueUtils;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.IView;

import java.util.Arrays;
import java.util.List;

/**
 * Applies a node's common properties to its view (already added to its parent, if any).
 * Sizes are dp or "match" (wrap when absent), boxes are "all" or "left,top,right,bottom", gravities
 * are the names the shipped styles use.
 */
public class ViewHelper {
    /**
     * Parallel to GRAVITIES: a name's index here picks its constant there.
     */
    private static final List<String> GRAVITY_NAMES = Arrays.asList("center", "center_vertical", "right");
    private static final int[] GRAVITIES = {Gravity.CENTER, Gravity.CENTER_VERTICAL, Gravity.RIGHT};

    protected IView baseView;
    protected View view;

    public ViewHelper(IView baseView, View view) {
        this.baseView = baseView;
        this.view = view;
    }

    public void setViewProperties() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // If the view has no MarginLayoutParams, because it has no parent or its parent gives
        // plain LayoutParams, a new wrap-content one is made.
        ViewGroup.MarginLayoutParams lp = params instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) params : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = size("width");
        lp.height = size("height");
        int[] margin = box("margin");
        lp.setMargins(margin[0], margin[1], margin[2], margin[3]);
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) lp;
            linear.weight = get("weight") == null ? 0 : Float.parseFloat(get("weight"));
            // An absent layout_gravity gives -1, the LinearLayout.LayoutParams default.
            linear.gravity = gravity("layout_gravity", -1);
        }
        // Reassigning the params triggers a new layout pass with the changed values.
        view.setLayoutParams(lp);
        int[] padding = box("padding");
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);

        String value = get("background");
        if (value != null) {
            // The radius defaults to 0 when absent; the color accepts Color.parseColor forms such
            // as "#RRGGBB" and throws IllegalArgumentException otherwise.
            view.setBackground(Background.build().radius(dp(get("radius"))).color(Color.parseColor(value)).createBackground());
        }
        // Only "gone" hides the view; any other value, "invisible" included, leaves it visible.
        view.setVisibility("gone".equals(get("visibility")) ? View.GONE : View.VISIBLE);
        view.setTag(get("tag"));

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (get("text") != null) {
                textView.setText(get("text"));
            }
            if (get("textSize") != null) {
                // setTextSize(float) takes scaled pixels (sp), not dp.
                textView.setTextSize(Float.parseFloat(get("textSize")));
            }
            if (get("textColor") != null) {
                textView.setTextColor(Color.parseColor(get("textColor")));
            }
            // An absent gravity keeps the TextView's current gravity.
            textView.setGravity(gravity("gravity", textView.getGravity()));
        } else if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            linearLayout.setOrientation("vertical".equals(get("orientation")) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            linearLayout.setGravity(gravity("gravity", Gravity.START | Gravity.TOP));
        } else if (view instanceof ImageView && get("src") != null) {
            // Loaded asynchronously; the image appears later on the main thread.
            ImageLoaderHelper.with().url(get("src")).into((ImageView) view);
        }
    }

    protected String get(String name) {
        String value = baseView.getProperty(name);
        return TextUtils.isEmpty(value) ? null : value;
    }

    private int dp(String value) {
        // Non-numeric text throws NumberFormatException; the float pixel value is truncated to
        // int.
        return value == null ? 0 : (int) ValueUtils.dp2px(view.getContext(), Float.parseFloat(value));
    }

    private int size(String name) {
        String value = get(name);
        if (value == null) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Example: "16" gives 16 dp in pixels, "match" gives MATCH_PARENT and an absent value
        // gives WRAP_CONTENT.
        return "match".equals(value) ? ViewGroup.LayoutParams.MATCH_PARENT : dp(value);
    }

    private int[] box(String name) {
        String value = get(name);
        String[] parts = value == null ? new String[]{"0"} : value.split(",");
        int[] box = new int[4];
        for (int i = 0; i < 4; i++) {
            // Exactly four parts map to left, top, right and bottom; any other count uses the
            // first part for all sides, so "4,8" gives 4 dp everywhere.
            box[i] = dp(parts[parts.length == 4 ? i : 0].trim());
        }
        return box;
    }

    private int gravity(String name, int def) {
        String value = get(name);
        // A name outside GRAVITY_NAMES gives index -1 and throws ArrayIndexOutOfBoundsException.
        return value == null ? def : GRAVITIES[GRAVITY_NAMES.indexOf(value)];
    }
}
