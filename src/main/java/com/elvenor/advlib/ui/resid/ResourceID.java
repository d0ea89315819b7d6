/*
 * Collects the SDK's push layout and view ids from the generated R class into static int fields,
 * so notification code can read them from one place. The fields are assigned once, when the class
 * loads.
 */
package com.elvenor.advlib.ui.resid;

import com.elvenor.advlib.R;

/**
 * Ids of the SDK's push layouts and their views (src/main/res), for RemoteViews.
 */
public class ResourceID {
    /**
     * There are two push layouts, v1 and v2, and each has a white-background variant.
     */
    public static int INCITEOPEN_PUSH_V1 = R.layout.incite_push_v1;
    public static int INCITEOPEN_PUSH_V1_WHITE_BG = R.layout.incite_push_v1_white_bg;
    public static int INCITEOPEN_PUSH_V2 = R.layout.incite_push_v2;
    public static int INCITEOPEN_PUSH_V2_WHITE_BG = R.layout.incite_push_v2_white_bg;

    /**
     * The view ids come in two groups: these, and the three below with the _V2 suffix.
     */
    public static int INCITEOPEN_TV_TITLE = R.id.incite_tv_title;
    public static int INCITEOPEN_TV_CONTENT = R.id.incite_tv_content;
    public static int INCITEOPEN_TV_COIN_NUM = R.id.incite_tv_coin_num;
    public static int INCITEOPEN_IMG_APP_LOGO = R.id.incite_img_app_logo;
    public static int INCITEOPEN_IMG_COIN = R.id.incite_img_coin;
    public static int INCITEOPEN_IMG_CLICK = R.id.incite_img_click;

    public static int INCITEOPEN_TV_TITLE_V2 = R.id.incite_tv_title_v2;
    public static int INCITEOPEN_TV_COIN_NUM_V2 = R.id.incite_tv_coin_num_v2;
    public static int INCITEOPEN_IMG_COIN_V2 = R.id.incite_img_coin_v2;
}
