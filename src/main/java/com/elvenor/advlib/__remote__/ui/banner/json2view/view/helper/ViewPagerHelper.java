/*
 * Applies ViewPager-specific properties from a parsed view description, after the common ones set
 * by ViewHelper.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper;

import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.IView;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.IViewPager;

public class ViewPagerHelper extends ViewHelper {

    /**
     * These are the constructor arguments cast to their narrower types; passing anything other
     * than an IViewPager and a ViewPager throws ClassCastException.
     */
    protected IViewPager baseView;
    protected ViewPager view;

    public ViewPagerHelper(IView baseView, View view) {
        super(baseView, view);
        this.baseView = (IViewPager) baseView;
        this.view = (ViewPager) view;
    }

    @Override
    public void setViewProperties() {
        super.setViewProperties();
        setOffscreenPageLimit();
    }

    private void setOffscreenPageLimit() {
        String desc = baseView.getOffscreenPageLimit();
        // An empty, non-numeric, zero or negative value leaves the pager's own limit untouched;
        // "2" keeps two pages on each side alive.
        if (!TextUtils.isEmpty(desc)) {
            try {
                int offscreenPageLimit = Integer.parseInt(desc);
                if (offscreenPageLimit > 0) {
                    view.setOffscreenPageLimit(offscreenPageLimit);
                }
            } catch (Throwable e) {
            }
        }
    }
}
