/*
 * Robolectric tests for the nearby-hotels screen. Its list waits for a location fix, shows hotels
 * nearest first, pages on pulls, and switches to a map view whose markers open hotel details.
 * Location fixes come from JobSteps.locate. Backend data is read through JobSteps, and backendDown
 * cuts the backend to test failure paths. pullAndWait is static and package-visible, and
 * OrderJobsTest reuses it for its own pull-to-refresh views.
 */
package com.galrabex.HotelSecretary;

import static com.galrabex.HotelSecretary.JobSteps.locate;
import static com.galrabex.HotelSecretary.JobSteps.pull;
import static com.galrabex.HotelSecretary.JobSteps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.galrabex.HotelSecretary.Activity.HomeActivity;
import com.galrabex.HotelSecretary.Activity.HotelDetailsList_Activity;
import com.galrabex.HotelSecretary.Activity.NearbyHotel_Activity;
import com.galrabex.HotelSecretary.model.NearByHotelMap_Model;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import java.util.ArrayList;
import java.util.List;

public class NearbyHotelTest extends AppTest {

    /** Home's "nearby hotels", as a guest. */
    static NearbyHotel_Activity openNearby() {
        // Opened as a guest, so home has no saved position and the screen must locate itself.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.nearHotel).performClick();
        return next(home, NearbyHotel_Activity.class);
    }

    /** The texts of this view in the list's rows on screen. */
    static List<String> texts(PullToRefreshListView list, int id) {
        // Keeps row order, so tests can assert the order in which hotels are displayed.
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A pull as the gesture makes it: the list shows it refreshes, its listener runs; then awaits the reply. */
    static void pullAndWait(PullToRefreshBase<?> list, boolean down) {
        // Puts the view in its refreshing state before the pull. The later !isRefreshing()
        // condition then holds only once the screen's reply handling ends the refresh.
        list.setRefreshing(false);
        pull(list, down);
        await(() -> !list.isRefreshing());
    }

    @Test
    public void nearbyList_locatesFirst_nearestFirst_pullsPages_switchesToMapAndBack() {
        NearbyHotel_Activity nearby = openNearby();
        // a guest: Home has no position, so the list waits for the location stand-in's fix
        assertEquals("正在获取当前位置，请稍后。", hudText(nearby));
        // The fix arrives after the screen opens, so the list's first load follows it.
        locate(39.91, 116.40);
        PullToRefreshListView list = (PullToRefreshListView) nearby.findViewById(R.id.list);
        await(() -> rows(list).size() == 3 && !list.isRefreshing());
        // The location HUD is gone once the list shows.
        assertNull(hudText(nearby));
        // Nearest first at this position. Prices follow the same order and show two decimals.
        assertEquals(List.of("长安大酒店", "景山商务酒店", "国贸假日酒店"), texts(list, R.id.list_hotel_name));
        assertEquals(List.of("230.00", "199.00", "158.00"), texts(list, R.id.list_hotel_price));
        assertEquals("五星级", texts(list, R.id.list_hotel_typeName).get(0));

        // page 2 is empty: the three stay; pulling down reloads page 1 in their place
        pullAndWait(list, false);
        // The empty second page adds no rows, so the count stays at three.
        assertEquals(3, rows(list).size());
        pullAndWait(list, true);
        assertEquals(3, rows(list).size());

        // The main looper is idled so the switch has run before visibility is checked.
        nearby.findViewById(R.id.nearbyHotel_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nearby.findViewById(R.id.hotel_Map).isShown());
        assertFalse(list.isShown());
        // The map tab's line becomes visible along with the map.
        assertEquals(View.VISIBLE, nearby.findViewById(R.id.line_map).getVisibility());
        nearby.findViewById(R.id.nearbyHotel_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isShown());
        assertFalse(nearby.findViewById(R.id.hotel_Map).isShown());
    }

    @Test
    public void nearbyList_stopsLocatingAtTheFix_aFailedPullCompletesAndSaysSo() {
        NearbyHotel_Activity nearby = openNearby();
        locate(39.91, 116.40);
        PullToRefreshListView list = (PullToRefreshListView) nearby.findViewById(R.id.list);
        await(() -> rows(list).size() == 3 && !list.isRefreshing());
        // Reads the list fragment's private fields by name, so renaming mListFragment,
        // mLocationClient or mCurrentPage breaks this test.
        Object fragment = ReflectionHelpers.getField(nearby, "mListFragment");
        // Location updates have stopped after the first fix.
        assertFalse(((LocationClient) ReflectionHelpers.getField(fragment, "mLocationClient")).isStarted());
        backendDown();
        pullAndWait(list, false);
        assertEquals("连接错误......", latestToast());
        // A failed page-2 pull leaves the page counter at 1.
        assertEquals(1, (int) ReflectionHelpers.getField(fragment, "mCurrentPage"));
        pullAndWait(list, true);
        // With the backend still down, the failed reload keeps the three rows shown.
        assertEquals(3, rows(list).size());
    }

    @Test
    public void nearbyMap_marksHotelsAtFirstFix_markerOpensTheHotel() {
        // Locating before the screen opens means the map can mark hotels at the first fix without
        // a later update.
        locate(39.91, 116.40);
        NearbyHotel_Activity nearby = openNearby();
        nearby.findViewById(R.id.nearbyHotel_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup map = (ViewGroup) nearby.findViewById(R.id.hotel_Map);
        // Each of the three hotels appears as one child view of the map.
        await(() -> map.getChildCount() == 3);

        // The first marker is the first hotel. Its intent carries id 1 and price 230, without the
        // decimals the list shows.
        map.getChildAt(0).performClick();
        Intent intent = shadowOf(nearby).peekNextStartedActivity();
        assertEquals("1", intent.getStringExtra("hotelId"));
        assertEquals("230", intent.getStringExtra("price"));
        HotelDetailsList_Activity details = next(nearby, HotelDetailsList_Activity.class);
        TextView title = (TextView) details.findViewById(R.id.actionBar_title);
        // The details screen fills its title asynchronously, hence the await.
        await(() -> "长安大酒店".equals(title.getText().toString()));
    }

    @Test
    public void nearbyMap_hotelsCanPassBetweenScreens() throws Exception {
        // Fetches the map reply straight from the backend and parses it into the model, bypassing
        // the screens.
        NearByHotelMap_Model hotels = JobSteps.backend("GET", "http://203.0.113.1:8088/NearbyHotel/selectHotelMap"
                + "?latitude=39.91&longitude=116.40", null).toJavaObject(NearByHotelMap_Model.class);
        assertEquals(3, hotels.getListData().size());
        // writeObject throws if any object reachable from the model is not Serializable, so this
        // line is the whole check.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(hotels);
    }
}
