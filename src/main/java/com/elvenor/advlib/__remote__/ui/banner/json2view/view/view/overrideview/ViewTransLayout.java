/*
 * Does the same one-shot swap from defView to completeView, but it listens to no events. The swap
 * is triggered by the stored "sp_last_bidding_click_task" value matching the key on key set or
 * attach, or by a caller invoking transCommonView directly. After swapping, the layout writes its
 * own key into that stored value. Any ViewTransLayout later given the same key, or re-attached
 * with it, therefore swaps too.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvenor.advlib.__remote__.framework.UniBundle;

public class ViewTransLayout extends FrameLayout  {

	public static final String idDesc = "viewTransLayout";

	/**
	 * An empty key never matches the stored value.
	 */
	private String adViewKey = "";
	private boolean isTransView = false;

	private View defView, completeView;

	public ViewTransLayout(@NonNull Context context) {
		super(context);
	}

	public ViewTransLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public String getAdViewKey() {
		return adViewKey;
	}

	public void setAdViewKey(String adViewKey) {
		this.adViewKey = adViewKey;
		if (!isTransView) {
			try {
				String keys = UniBundle.getString("sp_last_bidding_click_task", "");
				if (!TextUtils.isEmpty(adViewKey) && adViewKey.equals(keys)) {
					transCommonView();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public View getDefView() {
		return defView;
	}

	public void setDefView(View defView) {
		this.defView = defView;
	}

	public View getCompleteView() {
		return completeView;
	}

	public void setCompleteView(View completeView) {
		this.completeView = completeView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isTransView) {
			try {
				String keys = UniBundle.getString("sp_last_bidding_click_task", "");
				if (!TextUtils.isEmpty(adViewKey) && adViewKey.equals(keys)) {
					transCommonView();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Public entry for an external trigger such as a click. It does nothing if either view is
	 * missing, the swap already happened, or defView is not visible.
	 */
	public void transCommonView() {
		if (defView != null && completeView != null && !isTransView) {
			if (defView.getVisibility() == View.VISIBLE) {
				isTransView = true;
				defView.setVisibility(View.GONE);
				completeView.setVisibility(View.VISIBLE);
				// Only one key is stored, so a swap for key B overwrites key A, and new layouts
				// keyed A no longer start swapped.
				UniBundle.putString("sp_last_bidding_click_task", adViewKey);
			}
		}
	}

}
