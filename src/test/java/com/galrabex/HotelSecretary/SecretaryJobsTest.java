/*
 * Covers the secretary side of the app: the nearby grid, a secretary's details with voice playback
 * and the photo-wall and chat links, collecting, and the hire form with its time pickers and the
 * order it creates. Helpers either click through from Home or start a screen with the secretaryId
 * extra, then wait for the first field that the load fills. Times are handled by time, which
 * parses the form's text and shifts it by whole hours, and by pickTime, which turns a Calendar
 * into wheel indexes. Several tests call backendDown partway through, so a second screen meets a
 * failing server while the first one already holds its data.
 */
package com.galrabex.HotelSecretary;

import static com.galrabex.HotelSecretary.JobSteps.loaded;
import static com.galrabex.HotelSecretary.JobSteps.locate;
import static com.galrabex.HotelSecretary.JobSteps.order;
import static com.galrabex.HotelSecretary.JobSteps.pull;
import static com.galrabex.HotelSecretary.JobSteps.rows;
import static com.galrabex.HotelSecretary.JobSteps.shownResource;
import static com.galrabex.HotelSecretary.JobSteps.tabView;
import static com.galrabex.HotelSecretary.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrabex.HotelSecretary.Activity.HomeActivity;
import com.galrabex.HotelSecretary.Activity.LogIn_Activity;
import com.galrabex.HotelSecretary.Activity.MyOrder_Activity;
import com.galrabex.HotelSecretary.Activity.PhotoWall.PhotoWall_Activity;
import com.galrabex.HotelSecretary.Activity.SecretaryDetail_Activity;
import com.galrabex.HotelSecretary.Activity.SecretaryService_Activity;
import com.galrabex.HotelSecretary.Activity.Secretary_WriteOrder_Activity;
import com.alibaba.fastjson.JSONObject;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.Fragment.MyCollection_ListFragment;
import com.galrabex.HotelSecretary.Fragment.MyOrder_List_Fragment;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.widget.WheelView.views.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Store;
import io.rong.imkit.ConversationActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/**
 * Fixture ids as the tests use them: 2 and 3 have positions near the located point, 4 has recorded
 * no voice, and 9 is not a known secretary.
 */
public class SecretaryJobsTest extends AppTest {

    /**
     * The shadow media player plays this source only after a test registers a MediaInfo for it.
     * The duration given there (2000 or 5000 ms) is what the seek bar runs through.
     */
    static final String VOICE = "http://203.0.113.10:8088/upload/voice/silence.mp3";

    /** The nearby secretaries' screen, opened from Home, once its grid shows them. */
    static SecretaryService_Activity nearbySecretaries() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.secretarial_service).performClick();
        SecretaryService_Activity screen = next(home, SecretaryService_Activity.class);
        GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.secretary_gv_Show)).getRefreshableView();
        // Two children means both nearby secretaries have been laid out.
        await(() -> grid.getChildCount() == 2);
        return screen;
    }

    /** A secretary's details, once they show. */
    static SecretaryDetail_Activity details(String secretaryId) {
        SecretaryDetail_Activity details = opening(secretaryId);
        // A non-empty price marks the details as loaded.
        await(() -> text(details, R.id.secretary_price).length() > 0);
        return details;
    }

    /** A secretary's details, started as a cell of the nearby grid starts them. */
    static SecretaryDetail_Activity opening(String secretaryId) {
        // Uses the same extra a grid cell puts. setup takes the activity through create, start and
        // resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecretaryDetail_Activity.class)
                .putExtra("secretaryId", secretaryId);
        return Robolectric.buildActivity(SecretaryDetail_Activity.class, intent).setup().get();
    }

    @Test
    public void nearbySecretaries_guestsOwnFixListsThem_andPagesOn() {
        // locate sets the guest's position fix, and the screen must use it, as the stored
        // BaseActivity latitude shows.
        locate(39.91, 116.40);
        SecretaryService_Activity screen = nearbySecretaries();
        assertEquals(View.GONE, screen.findViewById(R.id.secretarial_serviceLoadRoot).getVisibility());
        GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.secretary_gv_Show)).getRefreshableView();
        assertEquals("1", ((TextView) grid.getChildAt(0).findViewById(R.id.secretaryShow_tv_PicNum)).getText());
        assertEquals(39.91, BaseActivity.mLatitude, 1e-9);

        PullToRefreshGridView pull = (PullToRefreshGridView) screen.findViewById(R.id.secretary_gv_Show);
        // One pull in each direction. After both, the refresh must have ended with two cells, and
        // the second cell's image must be loaded.
        pull(pull, false);
        pull(pull, true);
        await(() -> !pull.isRefreshing() && grid.getChildCount() == 2);
        await(() -> loaded((ImageView) grid.getChildAt(1).findViewById(R.id.secretaryShow_iv_Pic)));
    }

    @Test
    public void nearbySecretaries_noneNearbySaysSo() {
        // Removing the positions of secretaries 2 and 3 leaves no one near the fix, so the screen
        // shows the none-nearby toast and hides its loading root.
        Store.forgetPosition(2);
        Store.forgetPosition(3);
        locate(39.91, 116.40);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.secretarial_service).performClick();
        SecretaryService_Activity screen = next(home, SecretaryService_Activity.class);
        await(() -> "附近没有秘书".equals(latestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.secretarial_serviceLoadRoot).getVisibility());
    }

    @Test
    public void nearbySecretaries_aFailedRequestEndsTheLoadingAndTheRefresh() {
        locate(39.91, 116.40);
        // This first successful opening keeps the fix, so the second instance below needs no new
        // location.
        nearbySecretaries();
        // opened again with the position kept, the screen refreshes at once
        backendDown();
        SecretaryService_Activity screen = Robolectric.setupActivity(SecretaryService_Activity.class);
        // Only the start of the error toast is fixed text, so only its prefix is compared.
        await(() -> latestToast() != null && latestToast().startsWith("当前错误信息"));
        // On failure, both the pull indicator and the loading root must be cleared.
        assertFalse(((PullToRefreshGridView) screen.findViewById(R.id.secretary_gv_Show)).isRefreshing());
        assertEquals(View.GONE, screen.findViewById(R.id.secretarial_serviceLoadRoot).getVisibility());
    }

    @Test
    public void secretaryDetails_fromACell_showDataVoicePhotoWallAndChat() throws Exception {
        logIn("13800000001");
        locate(39.91, 116.40);
        SecretaryService_Activity screen = nearbySecretaries();
        GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.secretary_gv_Show)).getRefreshableView();
        // Cell 0 is secretary 2, whose id the wall and chat intents below carry.
        grid.getChildAt(0).performClick();
        SecretaryDetail_Activity details = next(screen, SecretaryDetail_Activity.class);
        await(() -> text(details, R.id.secretary_name).equals("小李"));
        assertEquals("女", text(details, R.id.secretary_sex));
        assertEquals("26", text(details, R.id.secretary_age));
        assertEquals("100元/小时", text(details, R.id.secretary_price));
        assertEquals("商务接待、英语翻译", text(details, R.id.secretary_introduce));
        // A logged-in user who has not collected this secretary sees the normal collect icon.
        assertEquals(R.drawable.collectionicon_normal, shownResource((ImageView) details.findViewById(R.id.secretary_collectImage)));
        await(() -> loaded((ImageView) details.findViewById(R.id.secretary_icon)));

        // A 2000 ms clip lets playback run to its end, so the seek bar must reach its maximum.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(2000, 0));
        SeekBar seek = (SeekBar) details.findViewById(R.id.seek);
        details.findViewById(R.id.phone_voice).performClick();
        await(() -> seek.getProgress() == seek.getMax());

        details.findViewById(R.id.photo_wall).performClick();
        // Only the started intent is checked; the wall activity itself is not run here.
        Intent wall = shadowOf(details).getNextStartedActivity();
        assertEquals(PhotoWall_Activity.class.getName(), wall.getComponent().getClassName());
        assertEquals("2", wall.getStringExtra("id"));
        // The default of true means this passes only if the extra is set to false.
        assertFalse(wall.getBooleanExtra("showAddPhoto", true));

        details.findViewById(R.id.secretary_Chat).performClick();
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("targetId"));
    }

    @Test
    public void secretaryDetails_theSecondVoiceTapStops_andAFailedLoadClosesTheOverlay() throws Exception {
        SecretaryDetail_Activity details = details("2");
        // A 5000 ms clip is still playing when the second tap stops it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(5000, 0));
        SeekBar seek = (SeekBar) details.findViewById(R.id.seek);
        details.findViewById(R.id.phone_voice).performClick();
        await(() -> seek.getProgress() > 0);
        details.findViewById(R.id.phone_voice).performClick();
        // The sleep gives work off the main thread time to run. Then six simulated seconds, longer
        // than the clip, pass on the main looper. A player that was stopped leaves the bar short
        // of its maximum.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(seek.getProgress() < seek.getMax());

        // another secretary, whose details no earlier reply holds
        backendDown();
        SecretaryDetail_Activity failed = opening("3");
        // With the backend down, the load fails, and the HUD opened for it must be gone
        // afterwards.
        await(() -> hudText(failed) == null);
    }

    @Test
    public void secretaryDetails_guestIsAskedToLogIn_andNoVoiceIsSaid() {
        SecretaryDetail_Activity details = details("2");
        // Each of the three buttons must ask a guest to log in. The negative button closes the
        // dialog and starts nothing.
        for (int button : new int[]{R.id.secretary_hire, R.id.secretary_Chat, R.id.secretary_Collect}) {
            details.findViewById(button).performClick();
            assertEquals("未登录账号", latestDialog());
            clickDialog(AlertDialog.BUTTON_NEGATIVE);
            assertEquals(null, latestDialog());
            assertEquals(null, shadowOf(details).getNextStartedActivity());
        }
        details.findViewById(R.id.secretary_hire).performClick();
        // The positive button starts the login screen.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(LogIn_Activity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // a user who has recorded no voice
        SecretaryDetail_Activity mute = details("4");
        // The no-voice toast appears at once on the tap, so no await is needed.
        mute.findViewById(R.id.phone_voice).performClick();
        assertEquals("当前用户没有语音", latestToast());
    }

    @Test
    public void collectSecretary_thenMyCollectionsFollow() throws Exception {
        logIn("13800000001");
        SecretaryDetail_Activity details = details("2");
        details.findViewById(R.id.secretary_Collect).performClick();
        await(() -> "收藏成功！".equals(latestToast()));
        // After the success toast, the icon switches to the collected drawable.
        assertEquals(R.drawable.collectionicon_collect, shownResource((ImageView) details.findViewById(R.id.secretary_collectImage)));

        ActivityController<MyOrder_Activity> orders = Robolectric.buildActivity(MyOrder_Activity.class).setup();
        orders.get().findViewById(R.id.myCollection).performClick();
        View tab = tabView(orders.get(), MyCollection_ListFragment.class);
        PullToRefreshListView list = (PullToRefreshListView) tab.findViewById(R.id.list);
        // The collections tab must list exactly the one secretary collected above.
        await(() -> rows(list).size() == 1);
        View row = rows(list).get(0);
        assertEquals("小李", ((TextView) row.findViewById(R.id.myCollection_serverName)).getText());
        assertEquals("商务接待、英语翻译", ((TextView) row.findViewById(R.id.myCollection_SecretarySpeciality)).getText());
        // Tapping the row opens the details again, which must show the collected icon. Collecting
        // there a second time removes the collection.
        row.findViewById(R.id.myCollection_root).performClick();

        SecretaryDetail_Activity again = next(orders.get(), SecretaryDetail_Activity.class);
        await(() -> text(again, R.id.secretary_price).length() > 0);
        assertEquals(R.drawable.collectionicon_collect, shownResource((ImageView) again.findViewById(R.id.secretary_collectImage)));
        again.findViewById(R.id.secretary_Collect).performClick();
        await(() -> "取消收藏！".equals(latestToast()));
        // Resuming reloads the tab; the end text must show and the list must have no rows.
        orders.pause().resume();
        await(() -> tab.findViewById(R.id.myCollection_endText).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list).size());
    }

    @Test
    public void hire_totalFollowsTheTimes_bookingOpensMyOrdersWithIt() throws Exception {
        logIn("13800000001");
        SecretaryDetail_Activity details = details("2");
        details.findViewById(R.id.secretary_hire).performClick();
        Secretary_WriteOrder_Activity form = next(details, Secretary_WriteOrder_Activity.class);
        await(() -> text(form, R.id.secretaryOrder_SecretaryPrice).equals("100元/小时"));
        // The default span is one hour at 100 per hour, so the total is 100.
        assertEquals("100元", text(form, R.id.pay_moneySum));
        assertEquals("张先生", text(form, R.id.secretaryOrder_PersonName));

        Calendar start = time(text(form, R.id.secretaryOrder_StartTime), 1);
        pickTime(form, R.id.secretaryOrder_PressStartTime, start);
        // The start text is read again after the first pick, so the end is the new start plus
        // three hours: 3 h × 100 per hour gives 300.
        pickTime(form, R.id.secretaryOrder_PressEndTime, time(text(form, R.id.secretaryOrder_StartTime), 3));
        assertEquals("300元", text(form, R.id.pay_moneySum));

        form.findViewById(R.id.secretaryOrder_PressPerson).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.personInfo_Dialog_Edit)).setText("王经理");
        dialog.findViewById(R.id.personInfo_Dialog_ensure).performClick();
        assertEquals("王经理", text(form, R.id.secretaryOrder_PersonName));

        form.findViewById(R.id.secretary_order_payMoney).performClick();
        // The form is finished once it has started its next screen, and by then the HUD text and
        // finishing state can be checked.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("预约成功", hudText(form));
        assertTrue(form.isFinishing());
        MyOrder_Activity orders = next(form, MyOrder_Activity.class);
        PullToRefreshListView list = (PullToRefreshListView) tabView(orders, MyOrder_List_Fragment.class).findViewById(R.id.list);
        // Two rows: the new order and one the fixture already held. Row 0 is the new one, as its
        // stored price of 300 below confirms.
        await(() -> rows(list).size() == 2);
        View row = rows(list).get(0);
        assertEquals("小李", ((TextView) row.findViewById(R.id.myOrder_severName)).getText());
        assertEquals("【秘书】", ((TextView) row.findViewById(R.id.myOrder_serverType)).getText());
        row.findViewById(R.id.myOrder_root).performClick();
        // order looks up the stored order by the id that the row's tap passes on, so price, name
        // and start are checked on the backend's data.
        JSONObject order = order(shadowOf(orders).getNextStartedActivity().getStringExtra("orderId"));
        assertEquals(300, order.getIntValue("price"));
        assertEquals("王经理", order.getString("userName"));
        // The stored start has seconds: the start as getDetailsTime formats it, followed by ":00".
        assertEquals(CommonUtils.getDetailsTime(start.getTime()) + ":00", order.getString("checkInTimeStr"));
    }

    @Test
    public void writeOrder_refusesNoName_aStartBeforeThePreset_andAnEndBeforeTheStart() throws Exception {
        logIn("13800000001");
        // An empty stored name leaves the booker field empty, so paying is refused before any time
        // check.
        MyApplication.saveInfo("name", "");
        Secretary_WriteOrder_Activity form = writeOrder("2");
        await(() -> text(form, R.id.pay_moneySum).equals("100元"));
        View pay = form.findViewById(R.id.secretary_order_payMoney);
        pay.performClick();
        assertEquals("预订人姓名不能为空！！", latestToast());
        form.findViewById(R.id.secretaryOrder_PressPerson).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.personInfo_Dialog_ensure).performClick();
        // Confirming with an empty field keeps the dialog open.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.personInfo_Dialog_Edit)).setText("王经理");
        dialog.findViewById(R.id.personInfo_Dialog_ensure).performClick();

        String preset = text(form, R.id.secretaryOrder_StartTime);
        // A start one hour before the preset is refused.
        pickTime(form, R.id.secretaryOrder_PressStartTime, time(preset, -1));
        pay.performClick();
        assertEquals("开始时间不能小于预设时间", latestToast());

        pickTime(form, R.id.secretaryOrder_PressStartTime, time(preset, 2));
        pickTime(form, R.id.secretaryOrder_PressEndTime, time(preset, 1));
        // An end one hour before the start shows a total of 0. Paying is refused with a toast, and
        // no HUD appears.
        assertEquals("0元", text(form, R.id.pay_moneySum));
        pay.performClick();
        assertEquals("结束时间不能小于开始时间", latestToast());
        assertEquals(null, hudText(form));
    }

    @Test
    public void writeOrder_tellsWhenTheSecretaryCannotBeLoaded() throws Exception {
        logIn("13800000001");
        Secretary_WriteOrder_Activity missing = writeOrder("9");
        // For id 9 the HUD carries the backend's not-found answer. With the backend down, the HUD
        // shows the connection failure instead.
        await(() -> "该秘书不存在".equals(hudText(missing)));
        backendDown();
        Secretary_WriteOrder_Activity offline = writeOrder("2");
        await(() -> "网络连接失败".equals(hudText(offline)));
    }

    /** The order form for this secretary, as the details' hire button starts it. */
    static Secretary_WriteOrder_Activity writeOrder(String secretaryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Secretary_WriteOrder_Activity.class)
                .putExtra("secretaryId", secretaryId);
        return Robolectric.buildActivity(Secretary_WriteOrder_Activity.class, intent).setup().get();
    }

    /** The time written as "yyyy-MM-dd HH:mm", moved by some hours. */
    static Calendar time(String text, int hours) throws ParseException {
        Calendar time = Calendar.getInstance();
        // parse throws ParseException if the text does not begin with the yyyy-MM-dd HH:mm
        // pattern.
        time.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text));
        // The shift is in whole hours of the default time zone's calendar, e.g. 22:30 moved by 3
        // gives 01:30 the next day.
        time.add(Calendar.HOUR_OF_DAY, hours);
        return time;
    }

    /** Picks this time in the time picker that the row opens. */
    static void pickTime(android.app.Activity form, int row, Calendar time) {
        form.findViewById(row).performClick();
        // The picker is the latest popup window the app showed.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each wheel index is an offset from that wheel's first value: years count from 1990,
        // Calendar months are already zero-based, days count from 1, and hours and minutes from 0.
        // For example, day 5 at 14:30 gives indexes 4, 14 and 30.
        int[][] wheels = {{R.id.year, time.get(Calendar.YEAR) - 1990}, {R.id.month, time.get(Calendar.MONTH)},
                {R.id.day, time.get(Calendar.DAY_OF_MONTH) - 1}, {R.id.hour, time.get(Calendar.HOUR_OF_DAY)},
                {R.id.min, time.get(Calendar.MINUTE)}};
        for (int[] wheel : wheels) {
            ((WheelView) picker.findViewById(wheel[0])).setCurrentItem(wheel[1]);
        }
        // Submitting writes the chosen wheel values back to the form's row.
        picker.findViewById(R.id.btnSubmit).performClick();
    }
}
