/*
 * Covers the home screen: the banner pager, the guest or member side menu, logging out, reporting
 * the device position for a logged-in user, and the no-network prompts. The tests read state
 * shared across the app, such as MyApplication's saved info, BaseActivity's static coordinates and
 * the user records in backend.Store. noNetwork is also reused by HotelDetailsTest.
 */
package com.galrabex.HotelSecretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrabex.HotelSecretary.Activity.HomeActivity;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.widget.AutoScrollPager;
import com.baidu.location.LocationClient;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import backend.Store;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

public class HomeTest extends AppTest {

    /**
     * Counts the pager's attached child views whose image JobSteps.loaded accepts. Pages the pager
     * has not attached are not counted, so with 4 pages the count reaches 4 only when all 4 are
     * children.
     */
    static int loadedPages(AutoScrollPager banner) {
        int loaded = 0;
        for (int i = 0; i < banner.getChildCount(); i++) {
            loaded += JobSteps.loaded((ImageView) banner.getChildAt(i)) ? 1 : 0;
        }
        return loaded;
    }

    @Test
    public void homeShowsBannerAndGuestMenu_leftButtonAndVipOpenMenu() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(RongIM.getInstance());
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals("酒店秘书", ((TextView) home.findViewById(R.id.actionBar_title)).getText().toString());

        AutoScrollPager banner = (AutoScrollPager) home.findViewById(R.id.vp);
        assertEquals(4, banner.getAdapter().getCount());
        // A limit of 3 keeps up to 3 pages on each side of the current one attached. From page 0,
        // that makes all 4 pages children that can load.
        banner.setOffscreenPageLimit(3);
        await(() -> loadedPages(banner) == 4);

        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_SigIn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.menu_personInfo).getVisibility());
        View menuEntry = home.findViewById(R.id.menu_Order);
        // isShown is false while the menu is closed, and each left-button click toggles what it
        // reports.
        assertFalse(menuEntry.isShown());
        click(home, R.id.lv_actionBar_Left);
        assertTrue(menuEntry.isShown());
        click(home, R.id.lv_actionBar_Left);
        assertFalse(menuEntry.isShown());
        click(home, R.id.vip);
        assertTrue(menuEntry.isShown());
    }

    @Test
    public void logOut_clearsUser_showsGuestMenu_stopsChatAndPush() throws Exception {
        logIn("13800000001");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_personInfo).getVisibility());
        assertEquals(ConnectionStatus.CONNECTED, RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus());
        assertNotNull(PushManager.getInstance().getClientid(home));
        // Home has loaded the user (its reply saves the user again) and posted the push id
        await(() -> Store.userRecord(1).getString("pushId") != null);

        click(home, R.id.menu_LogOut);
        assertEquals("确定退出登录", latestDialog());
        // Confirming the dialog's positive button performs the log out.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", MyApplication.getInfo("userId"));
        // Logging out empties the whole shared preferences store, not just userId.
        assertTrue(MyApplication.sp.getAll().isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_SigIn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.menu_personInfo).getVisibility());
        // The same log out clears both the chat connection and the push client id.
        assertEquals(ConnectionStatus.DISCONNECTED, RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus());
        assertNull(PushManager.getInstance().getClientid(home));
    }

    @Test
    public void loggedIn_homeReportsDeviceLocation() throws Exception {
        // The fix is placed before logging in and before the home screen is built.
        JobSteps.locate(39.9151, 116.4039);
        logIn("13800000004");

        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        // BaseActivity keeps the latest coordinates in static fields that stay null until a
        // position arrives.
        await(() -> BaseActivity.mLatitude != null);
        assertEquals(39.9151, BaseActivity.mLatitude, 1e-9);
        assertEquals(116.4039, BaseActivity.mLongitude, 1e-9);
        // The same coordinates then reach user record 4 in the store.
        await(() -> Store.userRecord(4).getDoubleValue("latitude") == 39.9151);
        assertEquals(116.4039, Store.userRecord(4).getDoubleValue("longitude"), 1e-9);

        LocationClient client = ReflectionHelpers.getField(screen.get(), "client");
        // Pausing the screen stops its location client.
        screen.pause();
        assertFalse(client.isStarted());
        screen.resume();
        // The field is read again after resume, so the check holds whether resume restarts the
        // same client or sets a new one.
        assertTrue(((LocationClient) ReflectionHelpers.getField(screen.get(), "client")).isStarted());
    }

    /** The device has no network. */
    static void noNetwork() {
        // Both Wi-Fi and mobile are marked disconnected and no network is active. A check of
        // either the active network or a specific type therefore finds none.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void noNetwork_toastOnBroadcast_andHomeAsksForSettings() {
        Context app = RuntimeEnvironment.getApplication();
        noNetwork();
        // The test sends the connectivity broadcast itself, after setting the state, so whatever
        // handles it sees no network.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        await(() -> "没有网络连接,请检查你的网络".equals(latestToast()));

        Robolectric.setupActivity(HomeActivity.class);
        // A home screen started offline shows a dialog with this prompt.
        assertEquals("当前没有网络连接，是否设置网络？", latestDialog());
    }
}
