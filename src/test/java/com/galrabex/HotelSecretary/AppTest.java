package com.galrabex.HotelSecretary;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.model.PersonInfo_Model;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.SharedPreferencesUtils;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/**
 * Base of the job tests: extend it and drive the app's own screens (Robolectric.buildActivity(...)).
 * - The backend stand-in (stubs/server) runs once per JVM; the app reaches it through the proxy setting.
 * - await(condition): replies (xUtils stand-in, Picasso) come from worker threads onto the main looper;
 *   this runs the main looper, its clock keeping pace with real time, until the condition holds, and
 *   fails after 20 s (a loaded machine is slow).
 * - logIn(mobile): logs a seeded user in (stubs/server/data/seed.json, password 123456) and saves what
 *   LogIn_Activity saves; start the screen under test afterwards.
 * - latestToast(), hudText(activity): the text of the latest toast, and of the HUD shown on a screen
 *   (a HUD that dismisses itself goes after 1 s of the looper's clock: read it in an await condition).
 * - type(activity, id, text), click(activity, id); next(activity, Screen.class): the screen that the
 *   activity started last, checked to be Screen and started (set up) with the intent it was given.
 * - latestDialog(): the message of the latest AlertDialog; clickDialog(button): clicks its button.
 * - backendDown(): from then on in the test, requests fail as with no network (the proxy port is closed);
 *   backendUp() ends that.
 * The static state the app keeps across screens is reset after each test, so each starts as a fresh install,
 * and the backend's store is seeded again before each test. Keep the default sandbox (no @Config or
 * @GraphicsMode in job tests): the backend serves from the first sandbox's copy of its classes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final String BACKEND_PORT = System.getProperty("http.proxyPort");

    @BeforeClass
    public static void startBackend() {
        BackendServer.startOnce(Integer.getInteger("http.proxyPort"));
    }

    @Before
    public void reseedBackend() {
        Store.reset();
    }

    @After
    public void resetAppState() {
        // MyApplication keeps its preferences once opened: the next test's application opens its own
        MyApplication.sp = null;
        MyApplication.editor = null;
        BaseActivity.mLatitude = null;
        BaseActivity.mLongitude = null;
        ConstantUtils.isLogIn = 0;
        ConstantUtils.ChangePhotoId = 0;
        ConstantUtils.isChangeWord = 0;
        ConstantUtils.changePhone = 0;
        ConstantUtils.changeOrderState = 0;
        ConstantUtils.changeCollection = 0;
        // Picasso's dispatcher looper loses its waiting messages (a retry) at a test's end, which would leave
        // a load hanging for every later test of that image: each test gets a Picasso of its own
        Picasso picasso = ReflectionHelpers.getStaticField(Picasso.class, "singleton");
        if (picasso != null) {
            ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
            picasso.shutdown();
        }
        backendUp();
    }

    protected static void backendUp() {
        System.setProperty("http.proxyPort", BACKEND_PORT);
    }

    protected static void backendDown() {
        System.setProperty("http.proxyPort", "1");
    }

    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // the looper's clock moves on with real time, so that delayed work (Picasso's batches) comes due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 20 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in as the seeded user with this mobile; returns the user's id. */
    protected static String logIn(String mobile) throws IOException {
        PersonInfo_Model.ListDataEntity user = JobSteps.backend("POST", "http://203.0.113.10:8088/User/Login?mobile="
                + mobile + "&password=123456", null).toJavaObject(PersonInfo_Model.class).getListData().get(0);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        MyApplication.saveInfo("mobile", mobile);
        MyApplication.saveInfo("password", "123456");
        MyApplication.saveInfo("email", user.getEmail());
        SharedPreferencesUtils.saveInfo(app, "userId", String.valueOf(user.getId()));
        MyApplication.saveInfo("name", user.getNikName() == null ? "请设置昵称" : user.getNikName());
        MyApplication.saveInfo("age", String.valueOf(user.getAge()));
        if (user.getChatToken() != null) {
            MyApplication.saveInfo("Token", user.getChatToken());
            app.connect(user.getChatToken());
        }
        MyApplication.saveInfo("isSecretary", user.isSecretary() ? "1" : "0");
        MyApplication.saveInfo("userId", String.valueOf(user.getId()));
        return String.valueOf(user.getId());
    }

    protected static String latestToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** The HUD's text while the HUD shows on this screen, else null. */
    protected static String hudText(Activity activity) {
        TextView message = (TextView) activity.findViewById(R.id.tvMsg);
        return message == null ? null : message.getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The screen that this activity started last, checked to be of this class, started with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        return JobSteps.start(from, screen).get();
    }

    /** The message of the latest AlertDialog while it shows, else null. */
    protected static String latestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    protected static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
