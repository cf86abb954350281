/*
 * Robolectric tests for the orders screens: the my-orders list, hotel order details with
 * cancellation, and both sides of a booked secretary order. The booker's side covers the QR code,
 * voice playback and finishing; the secretary's side scans the QR code to start the service. The
 * helpers build on each other. orderList finds the list in the orders tab, myOrders waits for a
 * given row count, and openBookedOrder books secretary 2 for user 1, logs in and taps the first
 * row. Backend state is read with JobSteps.order and driven with scan and backendDown.
 * pullsFailThenLeave and refreshFails check that a failed request is reported and that the refresh
 * ends.
 */
package com.galrabex.HotelSecretary;

import static com.galrabex.HotelSecretary.JobSteps.book;
import static com.galrabex.HotelSecretary.JobSteps.loaded;
import static com.galrabex.HotelSecretary.JobSteps.order;
import static com.galrabex.HotelSecretary.JobSteps.pull;
import static com.galrabex.HotelSecretary.JobSteps.rows;
import static com.galrabex.HotelSecretary.JobSteps.scan;
import static com.galrabex.HotelSecretary.JobSteps.shownResource;
import static com.galrabex.HotelSecretary.JobSteps.start;
import static com.galrabex.HotelSecretary.JobSteps.tabView;
import static com.galrabex.HotelSecretary.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrabex.HotelSecretary.Activity.HomeActivity;
import com.galrabex.HotelSecretary.Activity.MyOrder_Activity;
import com.galrabex.HotelSecretary.Activity.MyOrder_HotelDetail_Activity;
import com.galrabex.HotelSecretary.Activity.MyOrder_SecretaryDetails_Activity;
import com.galrabex.HotelSecretary.Activity.Secretary_OrderDetails_Boss_Activity;
import com.galrabex.HotelSecretary.Fragment.MyOrder_List_Fragment;
import com.galrabex.HotelSecretary.utils.SharedPreferencesUtils;
import com.galrabex.HotelSecretary.utils.erWeiMa.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import io.rong.imkit.ConversationActivity;

public class OrderJobsTest extends AppTest {

    static PullToRefreshListView orderList(MyOrder_Activity orders) {
        // The list lives in the MyOrder_List_Fragment tab, so it is looked up in that tab's view.
        return (PullToRefreshListView) tabView(orders, MyOrder_List_Fragment.class).findViewById(R.id.list);
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** My orders (the orders tab), once its first page shows. */
    static ActivityController<MyOrder_Activity> myOrders(int rows) {
        // Returns the controller so callers can pause, resume or destroy the screen later.
        ActivityController<MyOrder_Activity> orders = Robolectric.buildActivity(MyOrder_Activity.class).setup();
        // The count must match the orders the logged-in user has, for example 1 for user 1 before
        // a booking and 2 after.
        await(() -> rows(orderList(orders.get())).size() == rows);
        return orders;
    }

    /** User 1 books secretary 2; this user opens the first row of my orders, an order of this type. */
    static MyOrder_Activity openBookedOrder(String mobile, int rows, String type) throws Exception {
        // The booking happens before logIn and before the orders screen opens, so the new order is
        // already in the first page.
        book("1", "2");
        logIn(mobile);
        ActivityController<MyOrder_Activity> orders = myOrders(rows);
        // The booked order is expected at row 0, and its type label is checked before the tap.
        View row = rows(orderList(orders.get())).get(0);
        assertEquals(type, rowText(row, R.id.myOrder_serverType));
        row.findViewById(R.id.myOrder_root).performClick();
        // The tap has started a details screen, which callers pick up with next or start.
        return orders.get();
    }

    @Test
    public void myOrders_fromTheMenu_clearTheNewOrderMark_rowsOpenTheirDetails() throws Exception {
        logIn("13800000001");
        // Saving newOrder as 1 is what shows the new-order mark on home.
        SharedPreferencesUtils.saveInfo(RuntimeEnvironment.getApplication(), "newOrder", "1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View mark = home.get().findViewById(R.id.Home_newOrderMessage);
        assertEquals(View.VISIBLE, mark.getVisibility());
        home.get().findViewById(R.id.menu_Order).performClick();
        MyOrder_Activity orders = next(home.get(), MyOrder_Activity.class);
        PullToRefreshListView list = orderList(orders);
        await(() -> rows(list).size() == 1);
        View row = rows(list).get(0);
        assertEquals("长安大酒店", rowText(row, R.id.myOrder_severName));
        assertEquals("【酒店】", rowText(row, R.id.myOrder_serverType));
        assertEquals("未到店", rowText(row, R.id.myOrder_serverState));
        // The price shows with a currency sign and a space, without decimals.
        assertEquals("￥ 460", rowText(row, R.id.myOrder_payMoney));
        // A pull up then a pull down, awaited together. The list must end with one row, not a
        // doubled page.
        pull(list, false);
        pull(list, true);
        await(() -> !list.isRefreshing() && rows(list).size() == 1);

        // Resuming home after visiting orders hides the mark, as INVISIBLE rather than GONE.
        home.pause().resume();
        assertEquals(View.INVISIBLE, mark.getVisibility());
        rows(list).get(0).findViewById(R.id.myOrder_root).performClick();
        Intent details = shadowOf(orders).getNextStartedActivity();
        assertEquals(MyOrder_HotelDetail_Activity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the order id and the state text as the row shows it.
        assertEquals("1", details.getStringExtra("orderId"));
        assertEquals("未到店", details.getStringExtra("OrderType"));
    }

    @Test
    public void myOrders_aFailedPullCompletesAndSaysSo_leavingBeforeAReplyIsSafe() throws Exception {
        logIn("13800000001");
        ActivityController<MyOrder_Activity> orders = myOrders(1);
        pullsFailThenLeave(orders, orderList(orders.get()));
    }

    /** With no network a pull, up then down, completes and says so; leaving before a pull's reply is safe. */
    static void pullsFailThenLeave(ActivityController<MyOrder_Activity> orders, PullToRefreshListView list) {
        // The backend stays down from here on, so each pull below fails.
        backendDown();
        NearbyHotelTest.pullAndWait(list, false);
        assertEquals("连接错误......", latestToast());
        NearbyHotelTest.pullAndWait(list, true);
        // This pull is not awaited, so any reply comes after the screen is destroyed.
        pull(list, true);
        orders.pause().stop().destroy();
        // Waits a full second of wall time so a late reply can reach the destroyed screen. The
        // test passes as long as nothing throws meanwhile.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void myOrders_guestIsAskedToLogIn() {
        MyOrder_Activity orders = Robolectric.setupActivity(MyOrder_Activity.class);
        // A guest gets a not-logged-in dialog, and the negative button finishes the screen.
        assertEquals("未登录账号", latestDialog());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(orders.isFinishing());
    }

    @Test
    public void hotelOrderDetails_cancelAsksThenCancels_andMyOrdersFollow() throws Exception {
        logIn("13800000001");
        ActivityController<MyOrder_Activity> orders = myOrders(1);
        PullToRefreshListView list = orderList(orders.get());
        rows(list).get(0).findViewById(R.id.myOrder_root).performClick();
        MyOrder_HotelDetail_Activity details = next(orders.get(), MyOrder_HotelDetail_Activity.class);
        // Details load after the screen opens, so the hotel name is awaited before the other
        // fields are read directly.
        await(() -> text(details, R.id.HotelOrder_HotelName).equals("长安大酒店"));
        assertEquals("豪华房", text(details, R.id.HotelOrder_RoomType));
        assertEquals("1", text(details, R.id.HotelOrder_RoomNum));
        // 460 matches the list's ￥ 460 for one room.
        assertEquals("460", text(details, R.id.HotelOrder_Price));
        assertEquals("未到店", text(details, R.id.HotelOrder_State));
        assertEquals("1", text(details, R.id.HotelOrder_OrderNum));

        View cancel = details.findViewById(R.id.myOrder_DeleteOrder);
        cancel.performClick();
        assertEquals("确定取消订单？", latestDialog());
        // Confirming cancels the order. The state turns to cancelled and the cancel button is
        // removed as GONE.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        await(() -> text(details, R.id.HotelOrder_State).equals("已取消"));
        assertEquals(View.GONE, cancel.getVisibility());

        // Resuming the orders screen reloads its list, so the row shows the new state.
        orders.pause().resume();
        await(() -> rowText(rows(list).get(0), R.id.myOrder_serverState).equals("已取消"));
        rows(list).get(0).findViewById(R.id.myOrder_root).performClick();
        MyOrder_HotelDetail_Activity cancelled = next(orders.get(), MyOrder_HotelDetail_Activity.class);
        // A details screen opened for the cancelled order also hides the cancel button.
        assertEquals(View.GONE, cancelled.findViewById(R.id.myOrder_DeleteOrder).getVisibility());
    }

    @Test
    public void secretaryOrder_bookersSide_showsTheQrUntilTheScan_thenFinishesTheService() throws Exception {
        // With the booking, user 1 has two rows, and the booked one is a secretary order.
        MyOrder_Activity orders = openBookedOrder("13800000001", 2, "【秘书】");
        MyOrder_SecretaryDetails_Activity details = next(orders, MyOrder_SecretaryDetails_Activity.class);
        ImageView qr = (ImageView) details.findViewById(R.id.secretary_ErWeiMa);
        // Both the QR code and the secretary icon load asynchronously.
        await(() -> loaded(qr) && loaded((ImageView) details.findViewById(R.id.secretary_icon)));
        assertEquals("小李", text(details, R.id.secretary_name));
        assertEquals("张先生", text(details, R.id.order_secretaryDetails_PersonName));
        assertEquals("13800000001", text(details, R.id.order_secretaryDetails_Tel));
        // Before the scan, the finish button is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.secretary_finish).getVisibility());

        // one player for the screen: the second tap stops the voice that the first one started
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SecretaryJobsTest.VOICE),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        SeekBar seek = (SeekBar) details.findViewById(R.id.order_seek);
        details.findViewById(R.id.phone_voice).performClick();
        // The seek bar advancing shows that playback started.
        await(() -> seek.getProgress() > 0);
        details.findViewById(R.id.phone_voice).performClick();
        // Idling six seconds, past the 5-second clip, would fill the seek bar if playback were
        // still running. Staying below max shows the second tap stopped it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(seek.getProgress() < seek.getMax());

        details.findViewById(R.id.secretary_Chat).performClick();
        // Chat targets the secretary, user 2.
        assertEquals("2", shadowOf(details).getNextStartedActivity().getStringExtra("targetId"));

        String orderId = details.getIntent().getStringExtra("orderId");
        // Performs the secretary's scan with the order id and the order's scanCode_url read from
        // the backend.
        scan(new Intent().putExtra("orderId", orderId).putExtra("url", order(orderId).getString("scanCode_url")));
        // A pull refreshes the screen after the scan. Then the finish button appears and the QR
        // code hides.
        pull((PullToRefreshScrollView) details.findViewById(R.id.secretary_Refresh), true);
        View finish = details.findViewById(R.id.secretary_finish);
        await(() -> finish.getVisibility() == View.VISIBLE);
        assertEquals("完成服务", ((TextView) finish).getText().toString());
        assertEquals(View.GONE, qr.getVisibility());
        finish.performClick();
        assertEquals("是否结束本次服务", latestDialog());
        // Confirming ends the service and removes the finish button.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        await(() -> text(details, R.id.secretary_serviceState).equals("服务已完成"));
        assertEquals(View.GONE, finish.getVisibility());
    }

    @Test
    public void secretaryOrder_bookersSide_playsTheVoiceAgainAfterAStop_andTellsOfFailedRequests() throws Exception {
        MyOrder_Activity orders = openBookedOrder("13800000001", 2, "【秘书】");
        // The order id is taken from the intent the row tap started, so the scan happens before
        // the details screen loads.
        String orderId = shadowOf(orders).peekNextStartedActivity().getStringExtra("orderId");
        scan(new Intent().putExtra("orderId", orderId).putExtra("url", order(orderId).getString("scanCode_url")));
        MyOrder_SecretaryDetails_Activity details = next(orders, MyOrder_SecretaryDetails_Activity.class);
        View finish = details.findViewById(R.id.secretary_finish);
        // Waits for the scanned state and for any HUD to clear, so later HUD checks see only new
        // messages.
        await(() -> finish.getVisibility() == View.VISIBLE && hudText(details) == null);

        // A 3-second clip this time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SecretaryJobsTest.VOICE),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        SeekBar seek = (SeekBar) details.findViewById(R.id.order_seek);
        View voice = details.findViewById(R.id.phone_voice);
        voice.performClick();
        await(() -> seek.getProgress() > 0);
        // The second tap stops playback and the third plays again. The seek bar reaching its max
        // shows that playback ran to the end.
        voice.performClick();
        voice.performClick();
        await(() -> seek.getProgress() == seek.getMax());

        backendDown();
        // With the backend down, both a pull and finishing report a network failure.
        refreshFails(details, (PullToRefreshScrollView) details.findViewById(R.id.secretary_Refresh), "网络连接失败");
        // Finishing still asks first, and once confirmed it fails with the same message.
        finish.performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        await(() -> "网络连接失败".equals(hudText(details)));
    }

    /** A pull on the screen whose request fails: the screen says so, and the refresh ends. */
    private static void refreshFails(Activity screen, PullToRefreshScrollView refresh, String told) {
        // A HUD left over from an earlier step would let the assertion pass without the pull, so
        // the test waits for it to clear first.
        await(() -> hudText(screen) == null);
        NearbyHotelTest.pullAndWait(refresh, true);
        // Read right after the refresh ends, so it is the message from this pull's request.
        assertEquals(told, hudText(screen));
    }

    @Test
    public void secretaryOrder_secretarysSide_theScanStartsTheService() throws Exception {
        // As the secretary, user 2 sees the booked order as a Boss order, alone in the list.
        MyOrder_Activity orders = openBookedOrder("13800000002", 1, "【Boss】");
        // start gives a controller for the started screen, so it can be resumed after the scan.
        ActivityController<Secretary_OrderDetails_Boss_Activity> screen =
                start(orders, Secretary_OrderDetails_Boss_Activity.class);
        Secretary_OrderDetails_Boss_Activity details = screen.get();
        await(() -> text(details, R.id.order_secretaryDetails_Name).equals("张先生"));
        assertEquals("13800000001", text(details, R.id.order_secretaryDetails_Tel));
        // the seeded boss (user 1) is 男, sex 1
        assertEquals(R.drawable.secretary_sex_man, shownResource((ImageView) details.findViewById(R.id.secretary_bossSex)));
        // Only the time part of the seeded 09:00 to 11:00 slot is checked.
        assertTrue(text(details, R.id.order_secretaryDetails_StartTime).endsWith("09:00:00"));
        assertTrue(text(details, R.id.order_secretaryDetails_EndTime).endsWith("11:00:00"));

        details.findViewById(R.id.secretary_bossChate).performClick();
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // Chat targets the boss, user 1.
        assertEquals("1", chat.getStringExtra("targetId"));

        details.findViewById(R.id.secretary_ErWeiMa).performClick();
        // Tapping the QR icon opens the scanner, and that same intent is handed to scan.
        Intent capture = shadowOf(details).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        scan(capture);
        assertEquals("服务开始", latestToast());
        // Resuming reloads the details, which then show the started state and hide the scan icon.
        screen.pause().resume();
        await(() -> text(details, R.id.secretary_State).equals("服务完成后 请提醒Boss点击完成服务"));
        assertEquals(View.INVISIBLE, details.findViewById(R.id.secretary_ErWeiMa).getVisibility());
    }

    @Test
    public void secretaryOrder_secretarysSide_tellsOfAMissingOrderAndOfFailedRequests() throws Exception {
        logIn("13800000002");
        // Order 99 has no record, so the backend answers that the order does not exist.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Secretary_OrderDetails_Boss_Activity.class)
                .putExtra("orderId", "99").putExtra("roomId", "1");
        Secretary_OrderDetails_Boss_Activity details =
                Robolectric.buildActivity(Secretary_OrderDetails_Boss_Activity.class, intent).setup().get();
        await(() -> "订单不存在".equals(hudText(details)));
        PullToRefreshScrollView refresh = (PullToRefreshScrollView) details.findViewById(R.id.secretaryOrder_Refresh);
        // A pull repeats the not-found reply. Then, with the backend down, the same pull reports a
        // network failure.
        refreshFails(details, refresh, "订单不存在");
        backendDown();
        refreshFails(details, refresh, "网络连接失败");
    }
}
