/*
 * Builds a bottom-anchored confirmation dialog shown when closing a download, warning that the
 * coin reward will be lost and offering a close button and a continue button. The constructor
 * builds the whole view tree in code and wraps it in a full-screen FrameLayout, so the panel's
 * BOTTOM gravity places it at the screen's bottom edge. Each button reports its own event for the
 * ad through DownloadReportHelper and then dismisses the dialog. Only the close button sets
 * isClose. A caller can read isClose() after dismissal to learn whether the user chose to close;
 * any other way of dismissing leaves it false.
 */
package com.elvenor.advlib.__remote__.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;
import com.elvenor.advlib.__remote__.framework.Ch4omeFw.dialog.SafeDialog;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadReportHelper;
import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoaderHelper;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper.util.Background;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper.util.Gradient;
import com.elvenor.advlib.__remote__.ui.elements.ExTextView;

public class MIDUCoinPromptDialog extends SafeDialog {

	public boolean isClose() {
		return isClose;
	}

	/**
	 * False until the close button is clicked, and never reset afterwards for this instance.
	 */
	private boolean isClose;

	public MIDUCoinPromptDialog(@NonNull Context context, AdsObject adsObject) {
		super(context);
		FrameLayout contentView = new FrameLayout(context);
		View rootView = getRootView(context, adsObject);
		contentView.addView(rootView);
		setContentView(contentView);
		// The transparent background plus the MATCH_PARENT window let the content FrameLayout fill
		// the screen, so only the white panel is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private View getRootView(Context context, AdsObject adsObject) {
		LinearLayout root = new LinearLayout(context);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setOrientation(LinearLayout.VERTICAL);
		// Only the top corners are rounded, by 10 dp, because the bottom edge sits flush with the
		// screen bottom.
		GradientDrawable gd = new Background.Build().topLeftRadius(PixelUtils.dp2px(context, 10)).topRightRadius(PixelUtils.dp2px(context, 10)).color(Color.WHITE).createBackground();
		ViewCompat.setBackground(root, gd);
		// The root's parent is the contentView FrameLayout, so it takes FrameLayout params; this
		// gravity is what anchors it to the bottom.
		FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		rootLayoutParams.gravity = Gravity.BOTTOM;
		root.setLayoutParams(rootLayoutParams);

		ImageView icon = new ImageView(context);
		// The icon is 98 by 82 dp and loads asynchronously from a remote image into the ImageView.
		int iconWidth = PixelUtils.dp2px(context, 98);
		int iconHeight = PixelUtils.dp2px(context, 82);
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
		iconLayoutParams.topMargin = PixelUtils.dp2px(context, 24);
		ImageLoaderHelper.with().url("http://cdn.example/nsdk/res/imgstatic/icon_warn_coin.png").into(icon);
		root.addView(icon, iconLayoutParams);

		ExTextView text = new ExTextView(context);
		// Warning text telling the user that closing the download forfeits the coin reward.
		text.setText("关闭下载将不能得到金币奖励");
		text.setTextSize(16);
		text.setTextColor(Color.parseColor("#303741"));
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textLayoutParams.topMargin = PixelUtils.dp2px(context, 8);
		textLayoutParams.bottomMargin = PixelUtils.dp2px(context, 24);
		root.addView(text, textLayoutParams);

		LinearLayout buttonLayout = new LinearLayout(context);
		root.addView(buttonLayout);
		ExTextView cancelText = new ExTextView(context);
		cancelText.setTextColor(Color.parseColor("#1B89ED"));
		cancelText.setTextSize(16);
		cancelText.setText("关闭下载");
		cancelText.setGravity(Gravity.CENTER);
		// The ARGB alpha 0x1A (26 of 255, about 10 percent) tints the button with the same blue as
		// its text.
		cancelText.setBackgroundColor(Color.parseColor("#1A1B89ED"));



		ExTextView positiveText = new ExTextView(context);
		positiveText.setTextSize(16);
		positiveText.setTextColor(Color.WHITE);
		// The button uses a left-to-right linear gradient between two blues, with no corner
		// radius.
		GradientDrawable buttonBackground = Gradient.builder(context).colors("#1B89ED-#40A3FD").gradientType("LINEAR_GRADIENT").orientation("LEFT_RIGHT").gradientRadius("0").buildGradientDrawable();
		positiveText.setText("继续下载");
		positiveText.setGravity(Gravity.CENTER);
		ViewCompat.setBackground(positiveText, buttonBackground);

		int height = PixelUtils.dp2px(context, 52);
		// With width 0 and weight 1 on both buttons, the row splits evenly in half. The params
		// object is shared by both buttons, so changing it later affects both.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height);
		layoutParams.weight = 1;
		buttonLayout.addView(cancelText, layoutParams);
		buttonLayout.addView(positiveText, layoutParams);

		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the close choice, dismisses, and then marks isClose so a caller can tell
				// this path apart from continue.
				DownloadReportHelper.reportDownloadEvent(adsObject, "CLOSE_DIALOG_CLOSE_CLICK");
				MIDUCoinPromptDialog.this.dismiss();
				isClose = true;
			}
		});

		positiveText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Continue reports its event and dismisses without touching isClose, so isClose()
				// stays false.
				DownloadReportHelper.reportDownloadEvent(adsObject, "CLOSE_DIALOG_CONTINUE_CLICK");
				MIDUCoinPromptDialog.this.dismiss();
			}
		});


		return root;
	}
}
