/*
 * Robolectric tests for the account flows: logging in from the home menu, registering a new
 * number, recovering a password, and changing the password or phone number from the profile
 * screen. The helpers chain the screens. fromLogIn or fromProfile opens the phone-number screen,
 * enter and enterCode drive its input page, and setPassword carries on to the password screen and
 * hands back the login screen that follows. Most steps wait for a visible outcome before the next
 * one: a HUD text, a toast, or the activity finishing. A helper therefore fits only when its
 * screen is at the matching page. Results are checked against the app's saved user info and the
 * backend Store.
 */
package com.galrabex.HotelSecretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrabex.HotelSecretary.Activity.HomeActivity;
import com.galrabex.HotelSecretary.Activity.LogIn_Activity;
import com.galrabex.HotelSecretary.Activity.PersonDataChange_Activity;
import com.galrabex.HotelSecretary.Activity.PresonDataChange.ChangePassWord_Activity;
import com.galrabex.HotelSecretary.Activity.PresonDataChange.MyPhone_Activity;
import com.galrabex.HotelSecretary.Activity.SigIn.Write_PhoneNum;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

public class LogInTest extends AppTest {

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.actionBar_title)).getText().toString();
    }

    /**
     * Fills both fields and taps the button without waiting, so each caller awaits the outcome
     * itself, either a HUD message or the screen finishing.
     */
    private static void logInWith(LogIn_Activity login, String mobile, String password) {
        type(login, R.id.LogIn_userName, mobile);
        type(login, R.id.LogIn_passWord, password);
        click(login, R.id.LogIn_btn);
    }

    /** Enters this on the screen's current page and waits for the HUD's answer. */
    private static void enter(Write_PhoneNum phone, String input, String answer) {
        type(phone, R.id.ed_input, input);
        click(phone, R.id.input_next);
        // The HUD text is the only sign that the reply arrived, so the caller must pass the exact
        // message this page shows for that input.
        await(() -> answer.equals(hudText(phone)));
    }

    /** Enters the code sent to this number, which leaves the screen for the next. */
    private static void enterCode(Write_PhoneNum phone, String mobile) {
        // Reads the code the backend Store last issued for this number. The number must have had a
        // code sent first, as enter with the sent message does.
        type(phone, R.id.ed_input, Store.lastCode(mobile));
        click(phone, R.id.input_next);
        // Finishing marks that the code was accepted; callers then pick the started screen with
        // next.
        await(phone::isFinishing);
    }

    private static void verify(Write_PhoneNum phone, String mobile) {
        // Requests a code and then submits it, in that order. The number must be one the current
        // mode accepts, for example a registered number for recovery or for profile changes.
        enter(phone, mobile, "验证码已发送");
        enterCode(phone, mobile);
    }

    /** Sets the password on the screen that the verified number opened; the login screen it opens then. */
    private static LogIn_Activity setPassword(Write_PhoneNum phone, String password) {
        ChangePassWord_Activity screen = next(phone, ChangePassWord_Activity.class);
        // An empty submit comes first, to check the empty-password refusal before the real
        // password is typed.
        click(screen, R.id.changePassWord_Btn);
        await(() -> "密码不能为空".equals(hudText(screen)));
        type(screen, R.id.changePassWord_Ed, password);
        click(screen, R.id.changePassWord_Btn);
        await(screen::isFinishing);
        // The password screen hands over to login, so each caller signs in with the new password
        // on a fresh LogIn_Activity.
        return next(screen, LogIn_Activity.class);
    }

    /** Write_PhoneNum as this entry of the login screen opens it, with this title. */
    private static Write_PhoneNum fromLogIn(int entry, String title) {
        // A new login screen per call keeps each flow free of earlier input.
        LogIn_Activity login = Robolectric.setupActivity(LogIn_Activity.class);
        click(login, entry);
        Write_PhoneNum phone = next(login, Write_PhoneNum.class);
        // The same screen serves registration (注册) and password recovery (找回密码), so the title
        // tells which mode the entry opened.
        assertEquals(title, title(phone));
        return phone;
    }

    /** Write_PhoneNum as this row of the personal data screen (PersonDataChange_Activity) opens it. */
    private static Write_PhoneNum fromProfile(int row) throws Exception {
        // Uses ProfileTest's opener for 13800000001, so both profile flows act on seeded user 1.
        PersonDataChange_Activity profile = ProfileTest.openProfile("13800000001").get();
        click(profile, row);
        return next(profile, Write_PhoneNum.class);
    }

    @Test
    public void logIn_fromMenu_savesUser_homeMenuShowsIt() {
        // Built through a controller rather than setupActivity, so the test can later pause and
        // resume home and check that the menu refreshes.
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        click(home, R.id.menu_SigIn);
        LogIn_Activity login = next(home, LogIn_Activity.class);

        // Empty fields are refused by a toast before any request. The wrong password that follows
        // is refused by the backend through a HUD message.
        click(login, R.id.LogIn_btn);
        assertEquals("账号/密码不能为空", latestToast());
        logInWith(login, "13800000001", "654321");
        await(() -> "账号或密码错误".equals(hudText(login)));
        logInWith(login, "13800000001", "123456");
        await(login::isFinishing);
        // The seeded user 1's fields, which the app saves once a login succeeds.
        assertEquals("1", MyApplication.getInfo("userId"));
        assertEquals("13800000001", MyApplication.getInfo("mobile"));
        assertEquals("张先生", MyApplication.getInfo("name"));
        assertEquals("0", MyApplication.getInfo("isSecretary"));
        assertEquals("hs-1-seed", MyApplication.getInfo("Token"));
        // A successful login also connects the chat client.
        assertEquals(ConnectionStatus.CONNECTED, RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus());

        // Pausing and resuming makes home read the saved user again, and only then does the menu
        // show the name.
        homeScreen.pause().resume();
        assertEquals("张先生", ((TextView) home.findViewById(R.id.menu_PersonName)).getText().toString());
        ImageView icon = (ImageView) home.findViewById(R.id.menu_PersonIcon);
        // The icon load and the push id reaching the server both happen asynchronously, so the
        // test awaits both before comparing the stored id with the push client's.
        await(() -> JobSteps.loaded(icon) && Store.userRecord(1).getString("pushId") != null);
        assertEquals(PushManager.getInstance().getClientid(home), Store.userRecord(1).getString("pushId"));
    }

    @Test
    public void register_takenNumberAndWrongCodeRefused_newNumberLogsIn() {
        Write_PhoneNum phone = fromLogIn(R.id.LogIn_signIn, "注册");
        // 13800000002 is already seeded, so registration refuses it before sending a code.
        enter(phone, "13800000002", "该手机号已注册");
        enter(phone, "13900000009", "验证码已发送");
        // Picks a code that surely differs from the issued one. If the issued code is 000000 the
        // test sends 111111; otherwise it sends 000000.
        enter(phone, Store.lastCode("13900000009").equals("000000") ? "111111" : "000000", "验证码错误");
        enterCode(phone, "13900000009");

        LogIn_Activity again = setPassword(phone, "abc123");
        logInWith(again, "13900000009", "abc123");
        await(again::isFinishing);
        assertEquals("13900000009", MyApplication.getInfo("mobile"));
        // The test expects the first newly registered account to get id 100.
        assertEquals("100", MyApplication.getInfo("userId"));
        // After this login, the login screen starts home with the slid extra set to 1.
        assertEquals("1", next(again, HomeActivity.class).getIntent().getStringExtra("slid"));
    }

    @Test
    public void forgotPassword_unregisteredRefused_resetPasswordLogsIn() {
        Write_PhoneNum phone = fromLogIn(R.id.LogIn_forgotPassWord, "找回密码");
        // In recovery mode an unknown number is refused, the reverse of registration.
        enter(phone, "13900000008", "该手机号未注册");
        verify(phone, "13800000004");

        LogIn_Activity again = setPassword(phone, "newpass");
        logInWith(again, "13800000004", "newpass");
        await(again::isFinishing);
        // 13800000004 is seeded user 4, now logged in with the reset password.
        assertEquals("4", MyApplication.getInfo("userId"));
    }

    @Test
    public void changePassword_fromProfile_clearsUser_logInOpensHomeMenu() throws Exception {
        Write_PhoneNum phone = fromProfile(R.id.person_PassWord);
        verify(phone, "13800000001");
        LogIn_Activity login = setPassword(phone, "secret1");
        // Changing the password clears the saved user, so userId reads empty until the next login.
        assertEquals("", MyApplication.getInfo("userId"));

        logInWith(login, "13800000001", "secret1");
        await(login::isFinishing);
        HomeActivity home = next(login, HomeActivity.class);
        // The orders entry being shown confirms that home opened in its logged-in state.
        assertTrue(home.findViewById(R.id.menu_Order).isShown());
        assertEquals("张先生", ((TextView) home.findViewById(R.id.menu_PersonName)).getText().toString());
    }

    @Test
    public void changePhone_fromProfile_ownNumberVerified_newNumberSaved() throws Exception {
        Write_PhoneNum phone = fromProfile(R.id.person_PhoneNum);
        // The phone screen opened from the profile is prefilled with the user's current number.
        assertEquals("13800000001", ((TextView) phone.findViewById(R.id.ed_input)).getText().toString());
        verify(phone, "13800000001");

        // Verifying the own number leads on to MyPhone_Activity, where the new number is entered.
        MyPhone_Activity myPhone = next(phone, MyPhone_Activity.class);
        type(myPhone, R.id.changePhone_Ed, "13800000002");
        click(myPhone, R.id.changePhone_Btn);
        // A number already held by another seeded user is refused.
        await(() -> "该手机号已被使用".equals(hudText(myPhone)));
        type(myPhone, R.id.changePhone_Ed, "13911112222");
        click(myPhone, R.id.changePhone_Btn);
        await(myPhone::isFinishing);
        assertEquals("13911112222", Store.userRecord(1).getString("mobile"));
        // The app records the change in ConstantUtils.changePhone and starts the profile screen
        // again.
        assertEquals(1, ConstantUtils.changePhone);
        assertEquals(PersonDataChange_Activity.class.getName(),
                shadowOf(myPhone).getNextStartedActivity().getComponent().getClassName());
    }
}
