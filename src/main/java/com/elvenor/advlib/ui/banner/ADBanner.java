package com.elvenor.advlib.ui.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The public banner view: the host app adds it to its layout and the ad's views go inside it.
 */
public class ADBanner extends FrameLayout {

    public ADBanner(Context context) {
        super(context);
    }
}
