/*
 * Shows an optional toast before an ad opens an app, an app market, a landing page or a mini
 * program. Each tryShow method chooses toast or none from an experiment feature code and passes
 * its fixed text to jump. A null context always skips the prompt.
 */
package com.elvenor.advlib.__remote__.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ResponseUtils;
import com.elvenor.advlib.__remote__.ui.incite.ToastUtils;

public class JumpPrompt {
    public static final int TYPE_PROMPT_NONE = 0;
    public static final int TYPE_PROMPT_TOAST = 1;
    public static final int TYPE_PROMPT_DIALOG = 2;

    public static final String CONTENT_TO_APP = "正在为您开启应用...";
    public static final String CONTENT_TO_APP_MARKET = "正在跳转应用市场下载...";
    public static final String CONTENT_TO_LAND_PAGE = "正在跳转详情页...";
    public static final String CONTENT_TO_MINI_APP = "正在跳转小程序...";

    /**
     * Only TYPE_PROMPT_TOAST shows anything. TYPE_PROMPT_NONE, TYPE_PROMPT_DIALOG and any other
     * value do nothing.
     */
    public static void jump(Context context, String content, int promptType) {
        switch (promptType) {
            case TYPE_PROMPT_NONE:
                break;
            case TYPE_PROMPT_TOAST:
                ToastUtils.showShort(context, content);
                break;
            case TYPE_PROMPT_DIALOG:
                break;
        }
    }

    /**
     * adsObject gets no null check here, unlike in tryShowJumpLandPagePrompt, so a null object is
     * not handled by this method.
     */
    public static void tryShowJumpMiniAppPrompt(Context context, @NonNull AdsObject adsObject) {
        if (context != null) {
            int promptType = adsObject.hasExpFeature("458895") ? TYPE_PROMPT_TOAST : TYPE_PROMPT_NONE;
            jump(context, CONTENT_TO_MINI_APP, promptType);
        }
    }

    /**
     * The feature code is looked up in the raw expFeature string through ResponseUtils rather than
     * through an AdsObject. Without code "546014" nothing is shown.
     */
    public static void tryShowJumpAppPrompt(Context context, String expFeature) {
        if (context != null) {
            int promptType = ResponseUtils.hasExpFeature(expFeature, "546014") ? TYPE_PROMPT_TOAST : TYPE_PROMPT_NONE;
            jump(context, CONTENT_TO_APP, promptType);
        }
    }

    public static void tryShowJumpAppMarketPrompt(Context context, String expFeature) {
        if (context != null) {
            int promptType = ResponseUtils.hasExpFeature(expFeature, "951045") ? TYPE_PROMPT_TOAST : TYPE_PROMPT_NONE;
            jump(context, CONTENT_TO_APP_MARKET, promptType);
        }
    }

    public static void tryShowJumpLandPagePrompt(Context context, AdsObject adsObject) {
        if (context != null && adsObject != null) {
            int promptType = adsObject.hasExpFeature("442405") ? TYPE_PROMPT_TOAST : TYPE_PROMPT_NONE;
            jump(context, CONTENT_TO_LAND_PAGE, promptType);
        }
    }
}
