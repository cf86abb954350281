/*
 * Robolectric tests for the home side menu: the update check, feedback, platform info and news,
 * and the apply-as-secretary entry. Each test first sets backend state in Store or the app's saved
 * info. It then opens HomeActivity and follows a menu item to its screen. Assertions cover
 * dialogs, toasts, HUD text, or the intents the screen starts.
 */
package com.galrabex.HotelSecretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrabex.HotelSecretary.Activity.ApplySecretary.ApplySecretary_Content_Activity;
import com.galrabex.HotelSecretary.Activity.HomeActivity;
import com.galrabex.HotelSecretary.Activity.LogIn_Activity;
import com.galrabex.HotelSecretary.Activity.Menu.AdviceFeedBack_Activity;
import com.galrabex.HotelSecretary.Activity.Menu.JoinSecretary_Activity;
import com.galrabex.HotelSecretary.Activity.Menu.PlatformInfo_Activity;
import com.galrabex.HotelSecretary.Activity.Menu.Update_Activity;
import com.galrabex.HotelSecretary.Application.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Store;

public class MenuTest extends AppTest {

    @Test
    public void newVersion_homeAndUpdateScreenOfferIt_marketOrMessage_sameVersionIsLatest() {
        // A server version of 1.1, above the version the test later treats as current (1.0), makes
        // home raise the update dialog on start.
        Store.setAppVersion("1.1");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        await(() -> "检测到新版本，是否更新！".equals(latestDialog()));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // With no market app able to take the intent yet, accepting ends in a toast instead of a
        // launch.
        assertEquals("请下载应用宝，以保证版本的最新。", latestToast());

        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.example.market";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=")), market);
        click(home, R.id.menu_Update);
        Update_Activity update = next(home, Update_Activity.class);
        await(() -> "检测到新版本，是否更新".equals(latestDialog()));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // The started link names the app's own package.
        assertEquals(Uri.parse("market://details?id=com.galrabex.HotelSecretary"),
                shadowOf(update).getNextStartedActivity().getData());

        // With equal versions, the manual check reports that this version is the latest.
        Store.setAppVersion("1.0");
        click(update, R.id.check_Version);
        await(() -> "当前版本最新版本".equals(hudText(update)));
    }

    @Test
    public void feedback_guestAskedToLogIn_emptyRefused_textReachesServer() throws Exception {
        HomeActivity guestHome = Robolectric.setupActivity(HomeActivity.class);
        click(guestHome, R.id.menu_Advice);
        // A guest gets a log-in prompt instead of the feedback screen, and accepting opens
        // LogIn_Activity.
        assertEquals("检测到未登陆，是否登陆", latestDialog());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        next(guestHome, LogIn_Activity.class);

        logIn("13800000001");
        // A fresh home is needed after logIn, because guestHome was built with no user.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        click(home, R.id.menu_Advice);
        AdviceFeedBack_Activity advice = next(home, AdviceFeedBack_Activity.class);
        click(advice, R.id.Suggestions_inPut);
        // An empty submit is refused locally by a toast.
        assertEquals("内容不能为空", latestToast());
        type(advice, R.id.Suggestions_Content, "希望附近酒店能按价格排序");
        click(advice, R.id.Suggestions_inPut);
        await(advice::isFinishing);
        // The success HUD is read after the screen finishes. The backend then holds the text
        // exactly once.
        assertEquals("提交成功！", hudText(advice));
        assertEquals(List.of("希望附近酒店能按价格排序"), Store.suggestions());
    }

    @Test
    public void platformInfoFromMenu_newsFromHome() throws Exception {
        logIn("13800000001");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        click(home, R.id.menu_Platform);
        PlatformInfo_Activity platform = next(home, PlatformInfo_Activity.class);
        assertEquals("平台介绍", ((TextView) platform.findViewById(R.id.actionBar_title)).getText().toString());
        // Checks that the platform text appears anywhere in the screen's content, not in one
        // particular view.
        assertTrue(shadowOf((View) platform.findViewById(android.R.id.content)).innerText()
                .contains(platform.getString(R.string.platform_Info)));

        // The news entry sits on home itself, not in the menu, and opens a web view on the news
        // page.
        click(home, R.id.news_platform);
        News_Web_Activity news = next(home, News_Web_Activity.class);
        assertEquals("http://203.0.113.10:8088/news",
                shadowOf((WebView) news.findViewById(R.id.news_web)).getLastLoadedUrl());
    }

    @Test
    public void joinEntry_applyOnlyWhenNotSecretaryNorUnderReview() throws Exception {
        logIn("13800000001");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        click(home, R.id.menu_joinSecretary);
        JoinSecretary_Activity join = next(home, JoinSecretary_Activity.class);
        click(join, R.id.joinSecretary_joinBtn);
        assertEquals(ApplySecretary_Content_Activity.class.getName(),
                shadowOf(join).getNextStartedActivity().getComponent().getClassName());

        // The saved isSecretary value steers the entry. The seeded 0 opens the application form, 2
        // shows the under-review message, and 1 shows the already-a-secretary message. The value
        // is changed between taps on the same screen.
        MyApplication.saveInfo("isSecretary", "2");
        click(join, R.id.joinSecretary_joinBtn);
        assertEquals("您的秘书申请正在审核，请等待审核", hudText(join));
        MyApplication.saveInfo("isSecretary", "1");
        click(join, R.id.joinSecretary_joinBtn);
        assertEquals("您已经是秘书，不能重复申请", hudText(join));
    }
}
