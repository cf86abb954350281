/*
 * Exercises secretary mode, where a logged-in user sees nearby bosses in a list tab and a map tab,
 * and tapping one opens a chat. Positions come either from JobSteps.locate or from the activity's
 * latitude and longitude fields. The saved changeActivity value is "2" when the home entry opens
 * the boss screen. Switching to normal mode stores "1", and switching back stores "2" again. The
 * second test covers pulls, a failed pull against a downed backend, and the location client
 * stopping once a fix arrives.
 */
package com.galrabex.HotelSecretary;

import static com.galrabex.HotelSecretary.JobSteps.locate;
import static com.galrabex.HotelSecretary.JobSteps.rows;
import static com.galrabex.HotelSecretary.JobSteps.tabView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.TextureMapView;
import com.galrabex.HotelSecretary.Activity.FoundBoss_Activity;
import com.galrabex.HotelSecretary.Activity.HomeActivity;
import com.galrabex.HotelSecretary.Activity.NearbyHotel_Activity;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.Fragment.FoundBossMapFragment;
import com.galrabex.HotelSecretary.Fragment.FoundBoss_ListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.ConversationActivity;

public class FoundBossTest extends AppTest {

    /**
     * Consumes the next started intent, so a later call sees only a newer one. A chat is the
     * conversation activity with the other user's id in its targetId extra.
     */
    static void assertChatWith(FoundBoss_Activity screen, String userId) {
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(userId, chat.getStringExtra("targetId"));
    }

    @Test
    public void secretaryMode_findsBossesOnListAndMap_chatsWithThem_andSwitchesModes() throws Exception {
        logIn("13800000002");
        MyApplication.saveInfo("changeActivity", "2");
        locate(39.91, 116.40);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.nearHotel).performClick();
        FoundBoss_Activity screen = next(home, FoundBoss_Activity.class);

        PullToRefreshListView list = (PullToRefreshListView) tabView(screen, FoundBoss_ListFragment.class)
                .findViewById(R.id.list);
        // The list is read only after it shows two rows.
        await(() -> rows(list).size() == 2);
        // Once the list has loaded, no progress or error message is left on the screen.
        assertEquals(null, hudText(screen));
        View nearest = rows(list).get(0);
        assertEquals("张先生", ((TextView) nearest.findViewById(R.id.FoundBoss_list_name)).getText());
        // Tapping the first row's root view opens the chat with user "1".
        nearest.findViewById(R.id.boss_root).performClick();
        assertChatWith(screen, "1");

        screen.findViewById(R.id.FoundBoss_Map).performClick();
        TextureMapView map = (TextureMapView) tabView(screen, FoundBossMapFragment.class)
                .findViewById(R.id.FoundBoss_BaiduMap);
        // Index 1 is the second of the two children the map holds once loaded, and tapping it
        // chats with user "4".
        await(() -> map.getChildCount() == 2);
        // Opening the map tab hides the list tab's view.
        assertEquals(View.GONE, tabView(screen, FoundBoss_ListFragment.class).getVisibility());
        map.getChildAt(1).performClick();
        assertChatWith(screen, "4");

        screen.findViewById(R.id.FoundBoss_changeNormal).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否切换到普通模式", ((TextView) dialog.findViewById(R.id.dialog_text)).getText());
        dialog.findViewById(R.id.dialog_change).performClick();
        // peek leaves the intent in place, so next() below can start the hotels screen from it.
        // The intent carries isLogIn set to true.
        assertTrue(shadowOf(screen).peekNextStartedActivity().getBooleanExtra("isLogIn", false));
        assertTrue(screen.isFinishing());
        assertTrue(!dialog.isShowing());

        // the hotels screen, started once, offers a secretary the way back to secretary mode
        NearbyHotel_Activity hotels = next(screen, NearbyHotel_Activity.class);
        // next() took the only started intent and nothing is left, so the switch started exactly
        // one screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("1", MyApplication.getInfo("changeActivity"));
        hotels.findViewById(R.id.nearbyHotel_Change).performClick();
        Dialog back = ShadowDialog.getLatestDialog();
        assertEquals("是否跳转到秘书模式", ((TextView) back.findViewById(R.id.dialog_text)).getText());
        back.findViewById(R.id.dialog_change).performClick();
        next(hotels, FoundBoss_Activity.class);
        assertTrue(hotels.isFinishing());
        assertEquals("2", MyApplication.getInfo("changeActivity"));
    }

    @Test
    public void secretaryMode_listWithAPositionPulls_aFailedPullCompletesAndSaysSo_locatingStops() throws Exception {
        logIn("13800000002");
        ActivityController<FoundBoss_Activity> held = Robolectric.buildActivity(FoundBoss_Activity.class).create();
        // The coordinates go in between create and start, before the list tab is shown.
        held.get().latitude = 39.91;
        held.get().longitude = 116.40;
        PullToRefreshListView list = (PullToRefreshListView) tabView(held.start().resume().visible().get(),
                FoundBoss_ListFragment.class).findViewById(R.id.list);
        await(() -> rows(list).size() == 2);
        NearbyHotelTest.pullAndWait(list, false);
        NearbyHotelTest.pullAndWait(list, true);
        // Neither pull changes the row count while the backend is up.
        assertEquals(2, rows(list).size());
        backendDown();
        NearbyHotelTest.pullAndWait(list, false);
        assertEquals("连接错误......", latestToast());
        // The failed pull keeps the two rows already shown.
        assertEquals(2, rows(list).size());

        // without a position the list locates, and stops locating at the fix
        FoundBoss_Activity located = Robolectric.setupActivity(FoundBoss_Activity.class);
        tabView(located, FoundBoss_ListFragment.class);
        // The fix is placed only after the tab exists, so the list has to locate for itself.
        locate(39.91, 116.40);
        // The fragment's location client is reached by reflection, through the activity's
        // mListFragment field.
        LocationClient client = ReflectionHelpers.getField(ReflectionHelpers.getField(located, "mListFragment"), "mClient");
        await(() -> hudText(located) == null);
        // By the time the hud text is gone, the client has been stopped.
        assertFalse(client.isStarted());
    }
}
