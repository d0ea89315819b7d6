/*
 * Swaps a default child view for a completion view once the task identified by adViewKey is done.
 * There are three triggers: the stored "sp_last_complete_task" value already equals the key when
 * the key is set, that value equals the key when the layout is attached, or an EventBus message
 * with what 119 carries the same key. The swap happens at most once per instance, because
 * isTransView latches it. defView and completeView must both be set for any trigger to work. The
 * layout listens on the bus from attach until a match or until detach.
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
import com.elvenor.advlib.__remote__.ui.incite.EventBus;
import com.elvenor.advlib.__remote__.ui.incite.EventMsg;

import java.util.Observable;
import java.util.Observer;

public class TaskCenterTransLayout extends FrameLayout implements Observer {

	/**
	 * An empty key never matches, so no swap happens until a non-empty key is set.
	 */
	private String adViewKey = "";
	/**
	 * Latches to true after the single swap; from then on attach neither registers on the bus nor
	 * checks the stored value.
	 */
	private boolean isTransView = false;

	private View defView, completeView;

	public TaskCenterTransLayout(@NonNull Context context) {
		super(context);
	}

	public TaskCenterTransLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public String getAdViewKey() {
		return adViewKey;
	}

	public void setAdViewKey(String adViewKey) {
		this.adViewKey = adViewKey;
		// This check covers a key set after attach; if the two views are not set yet, nothing
		// swaps here and the next attach is the next chance.
		if (!isTransView) {
			try {
				String keys = UniBundle.getString("sp_last_complete_task", "");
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
		// A layout that has already swapped skips registration, so it receives no further
		// messages.
		if (!isTransView) {
			EventBus.get().register(this);
			try {
				String keys = UniBundle.getString("sp_last_complete_task", "");
				if (!TextUtils.isEmpty(adViewKey) && adViewKey.equals(keys)) {
					transCommonView();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		try {
			// A non-EventMsg argument throws ClassCastException here, and the catch below swallows
			// it, so foreign notifications are ignored.
			EventMsg msg = (EventMsg) arg;
			if (msg.obj instanceof String && msg.what == 119) {
				String taskAdKey = (String) msg.obj;
				if (!TextUtils.isEmpty(taskAdKey) && getAdViewKey().equals(taskAdKey)) {
					// The swap is one-shot, so the layout leaves the bus before swapping.
					EventBus.get().unRegister(this);
					transCommonView();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void transCommonView() {
		if (defView != null && completeView != null && !isTransView) {
			// If defView is hidden, isTransView stays false, so a later trigger can still swap.
			if (defView.getVisibility() == View.VISIBLE) {
				isTransView = true;
				defView.setVisibility(View.GONE);
				completeView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Re-attaching registers again as long as no swap has happened.
		EventBus.get().unRegister(this);
	}
}
