/*
 * A view node of a style that also carries a pager's offscreen page limit, kept as a string.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view;

public interface IViewPager extends IView {
    String getOffscreenPageLimit();
}
