package com.galrabex.HotelSecretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrabex.HotelSecretary.Activity.HomeActivity;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.widget.AutoScrollPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {

    /** Banner pages whose picture came from the server (Picasso's drawable replaces the placeholder). */
    static int loadedPages(AutoScrollPager banner) {
        int loaded = 0;
        for (int i = 0; i < banner.getChildCount(); i++) {
            ImageView page = (ImageView) banner.getChildAt(i);
            if (page.getDrawable() != null && page.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")) {
                loaded++;
            }
        }
        return loaded;
    }

    @Test
    public void homeShowsBannerAndGuestMenu_leftButtonOpensMenu() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals("酒店秘书", ((TextView) home.findViewById(R.id.actionBar_title)).getText().toString());

        AutoScrollPager banner = (AutoScrollPager) home.findViewById(R.id.vp);
        assertEquals(4, banner.getAdapter().getCount());
        banner.setOffscreenPageLimit(3);
        await(() -> loadedPages(banner) == 4);

        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_SigIn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.menu_personInfo).getVisibility());
        View menuEntry = home.findViewById(R.id.menu_Order);
        assertFalse(menuEntry.isShown());
        home.findViewById(R.id.lv_actionBar_Left).performClick();
        assertTrue(menuEntry.isShown());
    }
}
