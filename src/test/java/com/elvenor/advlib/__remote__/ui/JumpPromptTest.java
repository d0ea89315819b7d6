/*
 * Checks that each JumpPrompt toast shows only when its feature id is among the comma-separated
 * features of the ad or of the string passed in.
 */
package com.elvenor.advlib.__remote__.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JumpPromptTest {

    @Test
    public void toastShowsExactlyWhenTheFeatureIsThere() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The space after the comma still lets the mini-app feature match.
        AdsObject ad = JsonUtils.parseJsonToBean("{\"exp_feature\":\"1, 458895\"}", AdsObject.class);
        JumpPrompt.tryShowJumpMiniAppPrompt(ctx, ad);
        assertEquals(JumpPrompt.CONTENT_TO_MINI_APP, ShadowToast.getTextOfLatestToast());

        JumpPrompt.tryShowJumpLandPagePrompt(ctx, ad);
        // A landing page with these features, an app list that does not match, and null all show
        // nothing, so there is one toast so far.
        JumpPrompt.tryShowJumpAppPrompt(ctx, "54601,5460140");
        JumpPrompt.tryShowJumpAppMarketPrompt(ctx, null);
        assertEquals(1, ShadowToast.shownToastCount());

        // This list matches the market feature and adds the second toast.
        JumpPrompt.tryShowJumpAppMarketPrompt(ctx, "546014,951045");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(JumpPrompt.CONTENT_TO_APP_MARKET, ShadowToast.getTextOfLatestToast());
    }
}
