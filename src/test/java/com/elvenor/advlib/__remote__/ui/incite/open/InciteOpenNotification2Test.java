/*
 * Posts InciteOpenNotification2 for several exp_feature values and reads each one back from the
 * shadow notification manager. Each feature maps to its own notification id and to its own layout
 * or title text. The images in the remote views fill in only after the backend has served the
 * PNGs. content inflates a posted notification's RemoteViews so its texts and images can be
 * searched.
 */
package com.elvenor.advlib.__remote__.ui.incite.open;

import static com.elvenor.advlib.ui.resid.ResourceID.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import testutil.*;

public class InciteOpenNotification2Test extends BackendTest {
    private ShadowNotificationManager manager;

    /**
     * The coin value 30 appears in the texts checked below, and the logo URL points into the image
     * directory the backend serves through the proxy set by the base class.
     */
    private void show(String feature) {
        InciteOpenNotification2 notification = new InciteOpenNotification2(app);
        notification.setCoin(30);
        notification.show(app, JsonUtils.parseJsonToBean("{app_name:Demo,exp_feature:'" + feature
                + "',native_material:{app_logo:'http://cdn.example/nsdk/res/imgstatic/logo.png'}}", AdsObject.class),
                PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
    }

    private View content(int id) {
        return manager.getNotification(id).contentView.apply(app, null);
    }

    /**
     * True once the ImageView in the inflated content has a drawable, that is, once that image has
     * loaded.
     */
    private boolean image(int id, int viewId) {
        return ((ImageView) content(id).findViewById(viewId)).getDrawable() != null;
    }

    @Test
    public void eachFeaturePostsItsNotificationWithImages() {
        manager = shadowOf(app.getSystemService(NotificationManager.class));
        png("icon_add_gold_2.png", "icon_get_coin_with_click.png", "logo.png");
        show("100181");
        View v1 = content(100128);
        assertTrue(text(v1, "试玩Demo") != null && text(v1, "+30") != null);
        // Images arrive asynchronously, so the test polls until the logo, coin and click images
        // are all set on notification 100128.
        Wait.until(() -> image(100128, INCITEOPEN_IMG_APP_LOGO) && image(100128, INCITEOPEN_IMG_COIN)
                && image(100128, INCITEOPEN_IMG_CLICK));
        show("100182");
        assertEquals(INCITEOPEN_PUSH_V2_WHITE_BG, manager.getNotification(100129).contentView.getLayoutId());
        Wait.until(() -> image(100129, INCITEOPEN_IMG_COIN_V2));
        show("100189");
        assertTrue(manager.getNotification(100130).extras.getString(Notification.EXTRA_TITLE).endsWith("送30金币"));
        show("100190");
        // Notification 100131 is not yet posted right after show returns, so the test waits for it
        // before reading its title.
        Wait.until(() -> manager.getNotification(100131) != null);
        assertEquals("点我领30金币", manager.getNotification(100131).extras.getString(Notification.EXTRA_TITLE));
        // 100180 adds no notification, so only the four from the other features remain.
        show("100180");
        assertEquals(4, manager.size());
    }
}
