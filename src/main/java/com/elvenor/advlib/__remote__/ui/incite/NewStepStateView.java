package com.elvenor.advlib.__remote__.ui.incite;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;
import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoaderHelper;

/**
 * The award icon after the steps; it switches to the selected icon when the award can be claimed.
 */
public class NewStepStateView extends ImageView {

    public NewStepStateView(Context context) {
        super(context);
        int size = PixelUtils.dp2px(context, 40);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
        updateIcon("http://cdn.adsdk.example/nsdk/res/imgstatic/appstore_mini_app_award.png");
    }

    public void updateIcon(String imgUrl) {
        ImageLoaderHelper.with().url(imgUrl).into(this);
    }
}
