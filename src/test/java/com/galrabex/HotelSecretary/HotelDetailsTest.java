/*
 * Checks the hotel details screen: its photos and room list, the photo viewer, a hotel without
 * intro text, failed and offline loads, collecting and uncollecting through the My Collection tab,
 * sharing, calling and the map. openDetails goes through the nearby-hotel list after setting a
 * position, while details() opens hotel 1 straight from an intent. Both end in loaded, which
 * returns only once the title and two room rows show. Hotel data is edited in place through
 * backend.Store's static hotels map, and logIn and backendDown change what the screen gets back.
 */
package com.galrabex.HotelSecretary;

import static com.galrabex.HotelSecretary.JobSteps.locate;
import static com.galrabex.HotelSecretary.JobSteps.rows;
import static com.galrabex.HotelSecretary.JobSteps.shownResource;
import static com.galrabex.HotelSecretary.JobSteps.tabView;
import static com.galrabex.HotelSecretary.JobSteps.text;
import static com.galrabex.HotelSecretary.NearbyHotelTest.openNearby;
import static com.galrabex.HotelSecretary.NearbyHotelTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrabex.HotelSecretary.Activity.HotelDetailsList_Activity;
import com.galrabex.HotelSecretary.Activity.HotelMap_Activity;
import com.galrabex.HotelSecretary.Activity.HotelShowPage_Activity;
import com.galrabex.HotelSecretary.Activity.MyOrder_Activity;
import com.galrabex.HotelSecretary.Activity.NearbyHotel_Activity;
import com.galrabex.HotelSecretary.Fragment.MyCollection_ListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import backend.Store;

public class HotelDetailsTest extends AppTest {

    /** The nearest hotel's details, opened from the first row of the nearby list. */
    static HotelDetailsList_Activity openDetails() {
        // A position is set before the nearby list is expected to show its three hotels.
        locate(39.91, 116.40);
        NearbyHotel_Activity nearby = openNearby();
        PullToRefreshListView list = (PullToRefreshListView) nearby.findViewById(R.id.list);
        await(() -> rows(list).size() == 3);
        // The first row is the nearest hotel, the one whose details loaded() expects.
        rows(list).get(0).performClick();
        return loaded(next(nearby, HotelDetailsList_Activity.class));
    }

    static HotelDetailsList_Activity loaded(HotelDetailsList_Activity details) {
        PullToRefreshListView rooms = (PullToRefreshListView) details.findViewById(R.id.list);
        // The title and the rooms are checked together, so returning means both have arrived.
        await(() -> text(details, R.id.actionBar_title).equals("长安大酒店") && rows(rooms).size() == 2);
        return details;
    }

    @Test
    public void details_showsHotelPhotosAndRooms_photoOpensTheViewerAtThatPhoto() {
        HotelDetailsList_Activity details = openDetails();
        assertEquals("地处长安街，步行可达天安门广场，设有会议室和商务中心。", text(details, R.id.hotelDetails_Description));
        assertEquals("010-65120001", text(details, R.id.hotelDetails_PhoneNumber));
        assertEquals("北京市东城区长安街8号", text(details, R.id.hotelDetails_AddressTitle));
        PullToRefreshListView rooms = (PullToRefreshListView) details.findViewById(R.id.list);
        // Room types, sale prices and original prices are read row by row, in row order.
        assertEquals(List.of("经济房 大床房", "豪华房 双床房"), texts(rooms, R.id.hotelDetails_RoomType));
        assertEquals(List.of("230", "460"), texts(rooms, R.id.hotelDetails_TruePrice));
        assertEquals(List.of("300", "520"), texts(rooms, R.id.hotelDetails_CostPrice));

        // The counter reads the current photo, counted from 1, over the photo count, so two photos
        // start at 1/2.
        assertEquals("1/2", text(details, R.id.Hotel_ViewPagerCount));
        ViewGroup dots = (ViewGroup) details.findViewById(R.id.viewGroup);
        // There is one indicator dot per photo.
        assertEquals(2, dots.getChildCount());
        ViewPager photos = (ViewPager) details.findViewById(R.id.hotelDetails_showPager);
        // false jumps without the smooth-scroll animation, so the counter can be read right after.
        photos.setCurrentItem(1, false);
        assertEquals("2/2", text(details, R.id.Hotel_ViewPagerCount));
        // Only the current page's dot uses the focused drawable.
        assertEquals(R.drawable.page_indicator_focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.page_indicator_unfocused, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        // Tapping the second photo should open the viewer at index 1, the photo that was tapped.
        photos.getChildAt(1).performClick();
        HotelShowPage_Activity viewer = next(details, HotelShowPage_Activity.class);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.hotelShowPage_ViewPager);
        // The viewer's current item is read only after the pager has a width, that is, after
        // layout.
        await(() -> pager.getWidth() > 0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", text(viewer, R.id.hotelShowPage_PageNum));
    }

    /** Hotel 1's details as a list opens them. */
    static HotelDetailsList_Activity details() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailsList_Activity.class);
        // Opening with just a hotelId extra skips the nearby list. loaded still expects the same
        // title, so hotel 1 is the hotel openDetails reaches too.
        return Robolectric.buildActivity(HotelDetailsList_Activity.class, intent.putExtra("hotelId", "1")).setup().get();
    }

    @Test
    public void hotelWithoutIntro_showsItsDataWithoutTheDescription() {
        Map<Integer, JSONObject> hotels = ReflectionHelpers.getStaticField(Store.class, "hotels");
        // The map holds the store's hotel records themselves, so the empty intro set here is what
        // the screen is served.
        hotels.get(1).put("intro", "");
        HotelDetailsList_Activity details = loaded(details());
        assertEquals("010-65120001", text(details, R.id.hotelDetails_PhoneNumber));
        assertEquals("1/2", text(details, R.id.Hotel_ViewPagerCount));
        // With an empty intro the description view is gone, while the phone number and photos
        // still show.
        assertEquals(View.GONE, details.findViewById(R.id.hotelDetails_Description).getVisibility());
    }

    @Test
    public void failedLoad_saysSo_collectWaitsForTheHotel() throws Exception {
        logIn("13800000001");
        backendDown();
        // The backend is down before the screen opens, so its first load fails.
        HotelDetailsList_Activity failed = details();
        await(() -> "网络连接失败".equals(hudText(failed)));
        // The description's progress indicator is hidden after the failure.
        assertEquals(View.GONE, failed.findViewById(R.id.hotelDetails_DescriptionProgress).getVisibility());
        // Collect is tapped with no hotel loaded. The test passes as long as the tap returns
        // without an exception.
        failed.findViewById(R.id.Hotel_Collect).performClick();
    }

    @Test
    public void noNetwork_saysSo() {
        HomeTest.noNetwork();
        HotelDetailsList_Activity offline = details();
        await(() -> "请检查网络".equals(hudText(offline)));
    }

    @Test
    public void collect_asksAGuestToLogIn_thenCollects_myCollectionsOpenItAndFollowTheUncollect() throws Exception {
        HotelDetailsList_Activity details = openDetails();
        details.findViewById(R.id.Hotel_Collect).performClick();
        // A guest's tap only toasts a login request.
        assertEquals("请登录.....", latestToast());

        logIn("13800000001");
        // After logging in, the same screen collects without being reopened.
        details.findViewById(R.id.Hotel_Collect).performClick();
        await(() -> "收藏成功".equals(latestToast()));
        // shownResource reports the drawable's resource id, so the icon switch is checked by id.
        assertEquals(R.drawable.collectionicon_collect, shownResource((ImageView) details.findViewById(R.id.Hotel_Collect)));

        ActivityController<MyOrder_Activity> orders = Robolectric.buildActivity(MyOrder_Activity.class).setup();
        // Tapping myCollection switches the orders screen to the collection tab, whose view
        // tabView then finds.
        orders.get().findViewById(R.id.myCollection).performClick();
        View tab = tabView(orders.get(), MyCollection_ListFragment.class);
        PullToRefreshListView list = (PullToRefreshListView) tab.findViewById(R.id.list);
        await(() -> rows(list).size() == 1);
        assertEquals(List.of("长安大酒店"), texts(list, R.id.myCollection_serverName));
        assertEquals(List.of("北京市东城区长安街8号"), texts(list, R.id.myCollection_HotelAddress));
        // Tapping the row's root opens that hotel's details.
        rows(list).get(0).findViewById(R.id.myCollection_root).performClick();

        HotelDetailsList_Activity again = loaded(next(orders.get(), HotelDetailsList_Activity.class));
        ImageView collect = (ImageView) again.findViewById(R.id.Hotel_Collect);
        assertEquals(R.drawable.collectionicon_collect, shownResource(collect));
        collect.performClick();
        await(() -> "取消收藏".equals(latestToast()));
        assertEquals(R.drawable.collectionicon_normal, shownResource(collect));
        // The orders screen goes through pause and resume before its tab is checked again. The tab
        // then shows its end text and no rows.
        orders.pause().resume();
        await(() -> tab.findViewById(R.id.myCollection_endText).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list).size());
    }

    @Test
    public void myCollections_aFailedPullCompletesAndSaysSo_leavingBeforeAReplyIsSafe() throws Exception {
        logIn("13800000001");
        ActivityController<MyOrder_Activity> orders = Robolectric.buildActivity(MyOrder_Activity.class).setup();
        orders.get().findViewById(R.id.myCollection).performClick();
        View tab = tabView(orders.get(), MyCollection_ListFragment.class);
        // The failing pulls start only after the end text shows.
        await(() -> tab.findViewById(R.id.myCollection_endText).getVisibility() == View.VISIBLE);
        OrderJobsTest.pullsFailThenLeave(orders, (PullToRefreshListView) tab.findViewById(R.id.list));
    }

    @Test
    public void share_handsNameAndLinkToTheShareSheet() {
        HotelDetailsList_Activity details = openDetails();
        details.findViewById(R.id.Hotel_Share).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the hotel name, a newline, then a link.
        assertEquals("长安大酒店\nhttp://www.baidu.com", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void call_dialogShowsTheNumber_confirmDialsIt() {
        HotelDetailsList_Activity details = openDetails();
        details.findViewById(R.id.hotelDetails_CallPhone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the number in its personInfo_Dialog_Edit view.
        assertEquals("010-65120001", ((TextView) dialog.findViewById(R.id.personInfo_Dialog_Edit)).getText().toString());
        dialog.findViewById(R.id.personInfo_Dialog_ensure).performClick();
        assertFalse(dialog.isShowing());
        Intent dial = shadowOf(details).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65120001", dial.getDataString());
    }

    @Test
    public void address_opensTheMapWithTheHotelsMarker() {
        HotelDetailsList_Activity details = openDetails();
        details.findViewById(R.id.hotelDetails_Address).performClick();
        HotelMap_Activity map = next(details, HotelMap_Activity.class);
        assertEquals("长安大酒店", map.getIntent().getStringExtra("hotelName"));
        // The price passed is "230", the first room's sale price shown in the list.
        assertEquals("230", map.getIntent().getStringExtra("hotelPrice"));
        assertEquals(39.91, map.getIntent().getDoubleExtra("latitude", 0), 1e-9);
        ViewGroup mapView = (ViewGroup) map.findViewById(R.id.hotelMap_Map);
        // The map view holds one child once it has loaded.
        await(() -> mapView.getChildCount() == 1);
    }
}
