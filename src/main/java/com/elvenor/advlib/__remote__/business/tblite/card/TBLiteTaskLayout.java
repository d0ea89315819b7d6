/*
 * Builds a task card by parsing a cached JSON style into a view tree through a new Paser on each
 * updateUI call, then makes that tree its only child. Tip text and a background image come from
 * the TBTipBean set beforehand. The image is loaded asynchronously. The view getters all look up
 * ids through the current parser and return null when the parser is gone, the id lookup throws, or
 * the view has another type. onDestroy drops the parser, so every later getter call returns null
 * until updateUI runs again.
 */
package com.elvenor.advlib.__remote__.business.tblite.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.framework.imageloader.BitmapCallback;
import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoaderHelper;
import com.elvenor.advlib.__remote__.ui.banner.json2view.Paser;
import com.elvenor.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.elvenor.advlib.__remote__.ui.banner.json2view.cache.JsonCache;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.elvenor.advlib.__remote__.utils.LogMan;

import java.util.Map;

public class TBLiteTaskLayout extends RelativeLayout {

    /**
     * Key of the JSON style fetched from JsonCache; it is a mutable static, so changing it
     * switches the style for every later updateUI call.
     */
    public static String CONTENT_STYLE_NAME = "tblitecardtask";
    protected View contentView;
    protected Paser mBoardParser;
    protected AdsObject mAdsObject;
    private TBTipBean tbTipBean;



    /**
     * Instances built in code start with a black background, while the two inflation constructors
     * end in the white one below.
     */
    public TBLiteTaskLayout(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public TBLiteTaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBLiteTaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
    }


    /**
     * A null adsObject is stored but leaves the current children and parser in place, so the
     * getters still reach the previous card.
     */
    public void updateUI(AdsObject adsObject, final Map<String, View.OnClickListener> lisenterMap) {
        this.mAdsObject = adsObject;
        if (adsObject != null) {
            // A fresh parser per call means the getters resolve ids against the newest view tree
            // only.
            mBoardParser = new Paser(getContext(), adsObject, lisenterMap);
            JsonStyleBean styleJson = JsonCache.hasLocalJsonWithRecode(CONTENT_STYLE_NAME);
            contentView = mBoardParser.json2vieWithRecode(styleJson);
            // The tip applies only if setTBTipBean was called before this method; setting it later
            // has no effect until the next updateUI.
            if (tbTipBean != null) {
                String backgroundImgUrl = tbTipBean.getBackGroundImgUrl();
                if (!TextUtils.isEmpty(backgroundImgUrl)) {
                    LogMan.wqculog(backgroundImgUrl);
                    // The bitmap arrives later, so the target layout is looked up when it arrives,
                    // through whichever parser is current at that moment; after onDestroy there is
                    // none, and the bitmap is dropped.
                    ImageLoaderHelper.with().url(backgroundImgUrl).asBitmap(new BitmapCallback<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource) {
                            if (resource != null && getBackgroundImgLayout() != null) {
                                ViewCompat.setBackground(getBackgroundImgLayout(), new BitmapDrawable(resource));
                            }
                        }
                    });
                }
                String topTip = tbTipBean.getTopTip();
                LogMan.wqculog("topTip" + topTip);
                if (!TextUtils.isEmpty(topTip)) {
                    // The tip is written into the parsed tree before that tree is attached below;
                    // the lookup works because it goes through the parser, not through this
                    // layout's children.
                    getTopTip().setText(topTip);
                }
            }
            // The parsed view replaces every existing child and fills the layout.
            removeAllViews();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(contentView, layoutParams);
        }
    }

    /**
     * Returns null when the parser is null, when getViewById throws (a NullPointerException is
     * caught here), or when the view is not a DownloadBar2.
     */
    public DownloadBar2 getDownLoadBar() {
        try {
            return (DownloadBar2) mBoardParser.getViewById("downloadbar");
        } catch (Exception e) {
            return null;
        }
    }

    public TextView getBtn() {
        try {
            return (TextView) mBoardParser.getViewById("downBtn");
        } catch (Exception e) {
            return null;
        }
    }

    public TextView getTopTip() {
        try {
            return (TextView) mBoardParser.getViewById("topTip");
        } catch (Exception e) {
            return null;
        }
    }

    public ImageView getBackgroundImg() {
        try {
            return (ImageView) mBoardParser.getViewById("backgroundImg");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Also used by the image callback in updateUI, so a layout without this id silently gets no
     * background.
     */
    public RelativeLayout getBackgroundImgLayout() {
        try {
            return (RelativeLayout) mBoardParser.getViewById("backgroundImgLayout");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Kept across onDestroy, so a later updateUI reuses the same tip.
     */
    public void setTBTipBean(TBTipBean tbTipBean) {
        this.tbTipBean = tbTipBean;
    }

    /**
     * These lifecycle hooks do nothing; only onDestroy releases state.
     */
    public void oCreate() {

    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onStop() {

    }

    /**
     * Clears the children and the parser, so the getters and any pending image callback find
     * nothing to update.
     */
    public void onDestroy() {
        removeAllViews();
        contentView = null;
        mBoardParser = null;
        mAdsObject = null;

    }

}
