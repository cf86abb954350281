/*
 * Drives the personal data screen through Robolectric. It covers loading the user's data, editing
 * age, email, nickname and sex, the head icon (large view, album and camera) and the money
 * screens. The static helpers here are also used by the other test classes. Logging in and waiting
 * for the name to load comes first, then a row opens an edit screen that receives a typed value.
 * Action-sheet items are chosen by position, and pictures are handed back as real JPEG files.
 * Before the camera item is chosen, cameraReady must be called so that mounted storage and
 * MediaScanner are in place, as the head-icon test does.
 */
package com.galrabex.HotelSecretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrabex.HotelSecretary.Activity.HomeActivity;
import com.galrabex.HotelSecretary.Activity.PersonDataChange_Activity;
import com.galrabex.HotelSecretary.Activity.PresonDataChange.MyAge_Activity;
import com.galrabex.HotelSecretary.Activity.PresonDataChange.MyEmail_Activity;
import com.galrabex.HotelSecretary.Activity.PresonDataChange.MyMoney_Activity;
import com.galrabex.HotelSecretary.Activity.PresonDataChange.MyMoney_TiXian_Activity;
import com.galrabex.HotelSecretary.Activity.PresonDataChange.MyName_Activity;
import com.galrabex.HotelSecretary.Adapter.MyMoneyDetails_List_Adapter;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.model.MyMoneyDetails_ListModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Jobs of the personal data screen: its data, the head icon, age/email/nickname, money. */
public class ProfileTest extends AppTest {

    /** Clicks the item at this position of the action sheet shown last (its list is its view's first child). */
    static void choose(int position) {
        // The sheet's content view holds a container whose first child is the item list. Both
        // getChildAt(0) casts rely on that layout.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Goes through the ListView shadow so the list's item-click listener runs as it would for
        // a real tap at that position.
        shadowOf((ListView) ((ViewGroup) sheet.getChildAt(0)).getChildAt(0)).performItemClick(position);
    }

    /** Logs in, opens the personal data from the head icon in Home's menu and waits for the data. */
    static ActivityController<PersonDataChange_Activity> openProfile(String mobile) throws Exception {
        logIn(mobile);
        // Home is built after logIn, so its menu belongs to the logged-in user.
        return openProfile(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    static ActivityController<PersonDataChange_Activity> openProfile(HomeActivity home) {
        click(home, R.id.menu_PersonIcon);
        ActivityController<PersonDataChange_Activity> profile = JobSteps.start(home, PersonDataChange_Activity.class);
        // A non-empty name field shows that the user's data has arrived. The controller is
        // returned so callers can pause and resume the screen.
        await(() -> JobSteps.text(profile.get(), R.id.person_tv_name).length() > 0);
        return profile;
    }

    /** From the profile's row, types the value on the screen it opens and sends it; returns that screen. */
    static Activity change(PersonDataChange_Activity profile, int row, Class<? extends Activity> screen,
                           int field, int button, String value) {
        click(profile, row);
        Activity change = next(profile, screen);
        type(change, field, value);
        // Returns without waiting for the request, so a caller can submit several changes and then
        // wait for all of them.
        click(change, button);
        return change;
    }

    @Test
    public void aSecretaryIsOfferedNoApplication() throws Exception {
        PersonDataChange_Activity profile = openProfile("13800000002").get();
        assertEquals(View.GONE, profile.findViewById(R.id.apply_secretary).getVisibility());
        // The secretary flag is read from the app's stored info, not from the screen.
        assertEquals("1", MyApplication.getInfo("isSecretary"));
    }

    @Test
    public void ageEmailAndNickname_eachIsPostedAndShownOnTheProfile() throws Exception {
        logIn("13800000001");
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<PersonDataChange_Activity> screen = openProfile(homeScreen.get());
        PersonDataChange_Activity profile = screen.get();
        // Age 200 is refused: the HUD shows the error and the screen stays open. The same screen
        // is then reused to send 30.
        Activity age = change(profile, R.id.person_age, MyAge_Activity.class, R.id.changeEmail_Ed, R.id.changeEmail_Btn, "200");
        await(() -> "年龄有误".equals(hudText(age)));
        assertFalse(age.isFinishing());
        type(age, R.id.changeEmail_Ed, "30");
        click(age, R.id.changeEmail_Btn);

        // Email and nickname are sent while the age request may still be running. All three
        // screens must finish before the profile is checked.
        Activity[] done = {age,
                change(profile, R.id.person_Email, MyEmail_Activity.class, R.id.changeEmail_Ed, R.id.changeEmail_Btn,
                        "zhang@example.org"),
                change(profile, R.id.person_Name, MyName_Activity.class, R.id.changeName_Ed, R.id.changeName_Btn, "老张")};
        for (Activity activity : done) {
            await(activity::isFinishing);
        }
        // Pausing and resuming makes the profile show the new values. Home's menu name is checked
        // the same way below.
        screen.pause().resume();
        await(() -> JobSteps.text(profile, R.id.person_tv_name).equals("老张"));
        assertEquals("30", JobSteps.text(profile, R.id.person_tv_age));
        assertEquals("zhang@example.org", JobSteps.text(profile, R.id.person_tv_email));
        homeScreen.pause().resume();
        await(() -> JobSteps.text(homeScreen.get(), R.id.menu_PersonName).equals("老张"));
    }

    @Test
    public void userTheServerDoesNotKnow_profileShowsItsAnswer_refreshEnds() throws Exception {
        logIn("13800000001");
        // Replaces the stored userId, after logging in, with an id the backend does not know. The
        // profile's load then shows the server's answer in the HUD.
        MyApplication.saveInfo("userId", "99");
        PersonDataChange_Activity profile = Robolectric.setupActivity(PersonDataChange_Activity.class);
        await(() -> "用户不存在".equals(hudText(profile)));
        PullToRefreshScrollView scroller = (PullToRefreshScrollView) profile.findViewById(R.id.personInfo_Refresh);
        // A pull must still start and end on this failing account.
        NearbyHotelTest.pullAndWait(scroller, true);
    }

    @Test
    public void money_detailListAndWithdrawScreenOpen() throws Exception {
        PersonDataChange_Activity profile = openProfile("13800000001").get();
        click(profile, R.id.person_Money);
        MyMoney_Activity money = next(profile, MyMoney_Activity.class);
        ListView rows = ((PullToRefreshListView) money.findViewById(R.id.list)).getRefreshableView();
        // Only data rows are counted: the header and footer views are subtracted, leaving the 50
        // entries.
        assertEquals(50, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // These lookups find the first matching view in the list, that is, the top row's type,
        // amount and source.
        assertEquals("充值", JobSteps.text(money, R.id.moneyDetail_Type));
        assertEquals("+38.5", JobSteps.text(money, R.id.moneyDetail_Sum));
        assertEquals("来自中国工商银行充值", JobSteps.text(money, R.id.moneyDetail_beFrom));
        click(money, R.id.myMoney_TiXian);
        assertEquals("提现", JobSteps.text(next(money, MyMoney_TiXian_Activity.class), R.id.actionBar_title));
    }

    @Test
    public void money_spendingShowsAMinus() {
        // Built without the backend: the adapter alone must format a spending row as a minus, a
        // space and the amount, e.g. 38.5 gives "- 38.5".
        MyMoneyDetails_ListModel spent = new MyMoneyDetails_ListModel();
        spent.setType("消费");
        spent.setMoney(38.5);
        View row = new MyMoneyDetails_List_Adapter(RuntimeEnvironment.getApplication(), List.of(spent))
                .getView(0, null, null);
        assertEquals("- 38.5", ((TextView) row.findViewById(R.id.moneyDetail_Sum)).getText().toString());
    }

    /** Writes a grey JPEG of this size, as a gallery or the camera would leave it. */
    static File jpeg(File file, int width, int height) throws Exception {
        // The parent directory is created first, because writing into a missing directory would
        // throw.
        file.getParentFile().mkdirs();
        // Only the width and height matter: they set the aspect ratio the tests later check on the
        // shown bitmap.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /**
     * The device has external storage, and a media scanner (Android hands it the camera's output file when
     * the app targets an SDK below 30) that answers with the file's own URI, as the camera writes the file.
     */
    static void cameraReady() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaScanner under the MediaStore authority, so calls the app makes to that
        // authority reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /**
     * Only call does work. It answers any method with a Bundle whose EXTRA_STREAM is a file URI
     * built from arg, which it treats as a path. The other overrides return null or 0.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static int width(ImageView view) {
        // Returns 0 when the view holds no BitmapDrawable, for example while it is empty.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    static int height(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight() : 0;
    }

    @Test
    public void headIcon_viewLarge_albumAndCamera_uploadShowsHereAndOnHomesMenu() throws Exception {
        logIn("13800000001");
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        PersonDataChange_Activity profile = openProfile(home).get();

        click(profile, R.id.person_icon);
        // Item 0 shows the large-icon overlay, and tapping the big image hides it again.
        choose(0);
        View big = profile.findViewById(R.id.person_BigIcon_Parent);
        assertEquals(View.VISIBLE, big.getVisibility());
        click(profile, R.id.person_BigIcon);
        await(() -> big.getVisibility() == View.GONE);

        click(profile, R.id.person_icon);
        // Item 1 is the album: the started request must be GET_CONTENT, and a 1600x1200 file is
        // handed back to it.
        choose(1);
        ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        File picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), 1600, 1200);
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> "上传成功".equals(hudText(profile)));
        ImageView icon = (ImageView) profile.findViewById(R.id.person_icon);
        await(() -> width(icon) * 3 == height(icon) * 4); // the picked picture, scaled down by the loader

        cameraReady();
        click(profile, R.id.person_icon);
        // Item 2 is the camera. A portrait 1200x1600 JPEG is written to the EXTRA_OUTPUT path the
        // app chose, and then an empty OK result is returned, as from a camera that only writes
        // the file.
        choose(2);
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(output.getPath()), 1200, 1600);
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        await(() -> "上传成功".equals(hudText(profile)));
        // Resuming Home makes its menu show the new icon.
        homeScreen.pause().resume();
        // The 1200x1600 capture fits the 800x600 bound by its height: 600/1600 is 0.375, and 1200
        // × 0.375 gives 450 wide.
        ImageView menuIcon = (ImageView) home.findViewById(R.id.menu_PersonIcon);
        // the photo as uploaded: scaled to fit 800x600
        await(() -> width(menuIcon) == 450 && height(menuIcon) == 600);
    }

    @Test
    public void profileShowsTheUsersData_sexChangesAndReloads() throws Exception {
        PersonDataChange_Activity profile = openProfile("13800000001").get();
        // These are the backend's data for account 13800000001.
        assertEquals("张先生", JobSteps.text(profile, R.id.person_tv_name));
        assertEquals("男", JobSteps.text(profile, R.id.person_tv_Sex));
        assertEquals("zhang@example.com", JobSteps.text(profile, R.id.person_tv_email));
        assertEquals("13800000001", JobSteps.text(profile, R.id.person_tv_phone));
        assertEquals("35", JobSteps.text(profile, R.id.person_tv_age));
        assertEquals("200", JobSteps.text(profile, R.id.person_tv_money));
        // A user who is not a secretary is offered the application row, unlike the account in the
        // first test.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.apply_secretary).getVisibility());

        click(profile, R.id.person_Sex);
        choose(1);
        // The sheet's second item sets the new sex, which the field shows without a reload.
        await(() -> JobSteps.text(profile, R.id.person_tv_Sex).equals("女"));
        // Changes the nickname at the backend, out of the screen's sight, so only the
        // pull-to-refresh can bring it in. The sex must survive that reload, which shows it was
        // stored on the server.
        JobSteps.backend("POST", "http://203.0.113.10:8088/User/modifyUserInfo", "userId=1&nikName=Zhang");
        JobSteps.pull((PullToRefreshScrollView) profile.findViewById(R.id.personInfo_Refresh), true);
        await(() -> JobSteps.text(profile, R.id.person_tv_name).equals("Zhang"));
        assertEquals("女", JobSteps.text(profile, R.id.person_tv_Sex));
    }
}
