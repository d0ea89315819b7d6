package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view;

import java.util.List;

/**
 * One view node of a style: widget type, string id, properties and child nodes.
 */
public interface IView {
    String getWidget();

    String getId();

    String getProperty(String name);

    List<? extends IView> getViews();
}
