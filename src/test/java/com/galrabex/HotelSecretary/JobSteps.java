/*
 * Static helpers shared by the job, order and secretary-mode tests. They place a device position,
 * follow a started screen, fire pull-to-refresh listeners, find tab views and list rows, read text
 * and image state, talk to the backend over HTTP, book an order and scan an order's QR code.
 * Several reach private fields by reflection, such as the pull view's listeners and
 * CaptureActivity's mCamera. They also use Robolectric shadows for the location manager, surfaces
 * and camera. backend, order and book build on each other, each sending one request and parsing
 * its JSON reply.
 */
package com.galrabex.HotelSecretary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrabex.HotelSecretary.utils.erWeiMa.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Steps the job tests of secretaries, orders and secretary mode share. */
final class JobSteps {

    /**
     * The class holds only static helpers, so no instance is made.
     */
    private JobSteps() {
    }

    /** The device's last known position, as the location stand-in reads it. */
    static void locate(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The app is granted fine location together with the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is stamped with the current time, so it carries the moment of the call rather
        // than time zero.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The screen that this activity started last (of this class), started with its intent; its controller. */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be followed only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails right away if the last start was of another screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, resume and visible, so the returned controller's activity is
        // on screen.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs what a finished pull runs: the one refresh listener, or the pull-down (down) or pull-up one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pull(PullToRefreshBase view, boolean down) {
        // Both listener fields are private to the library, so they are read by reflection. Which
        // one is set depends on how the screen registered.
        PullToRefreshBase.OnRefreshListener one = ReflectionHelpers.getField(view, "mOnRefreshListener");
        PullToRefreshBase.OnRefreshListener2 two = ReflectionHelpers.getField(view, "mOnRefreshListener2");
        // A single listener wins over the direction: when it is set, down is ignored.
        if (one != null) {
            one.onRefresh(view);
        } else if (down) {
            two.onPullDownToRefresh(view);
        } else {
            two.onPullUpToRefresh(view);
        }
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The view of the tab (fragment) of this type on the screen. */
    static View tabView(FragmentActivity screen, Class<?> type) {
        // Running pending main-looper tasks first lets fragment transactions and posted work
        // finish, so the fragment list is current.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // If no fragment has the type, the helper fails with the type's name rather than returning
        // null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The rows a pull-to-refresh list shows, without its loading header and footer. */
    static List<View> rows(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child views cover only visible positions, so each child's adapter position is the
            // first visible position plus its index.
            int position = list.getFirstVisiblePosition() + i;
            // For example, 1 header, 1 footer and a count of 4 keep positions 1 and 2, dropping 0
            // and 3.
            if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static boolean loaded(ImageView view) {
        // Only a drawable whose class is named PicassoDrawable counts, so a drawable set any other
        // way reads as not loaded.
        return view.getDrawable() != null
                && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    static int shownResource(ImageView view) {
        // Robolectric's drawable shadow remembers the resource id the drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A request to the backend stand-in (through the proxy setting, as the app's); the reply's JSON. */
    static JSONObject backend(String method, String url, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod(method);
        if (form != null) {
            // setDoOutput must come before getOutputStream. The form is sent as the UTF-8 request
            // body.
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The whole reply body is read and parsed as one JSON object. A reply with an error status
        // throws from getInputStream instead.
        try (InputStream in = http.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static JSONObject order(String orderId) throws IOException {
        // The order is looked up with room type 1, and only the first entry of its listData array
        // is returned.
        return backend("GET", "http://203.0.113.10:8088/Order/getOrderInfo?orderId=" + orderId + "&roomTypeId=1", null)
                .getJSONArray("listData").getJSONObject(0);
    }

    /** The booker hires the secretary for two hours from tomorrow, as the order form posts it. */
    static void book(String bookerId, String secretaryId) throws IOException {
        // Tomorrow's date prints as yyyy-MM-dd, so the form's times read that day plus 09:00 and
        // 11:00, where + is a form-encoded space.
        java.time.LocalDate day = java.time.LocalDate.now().plusDays(1);
        // The reply's status must be 0 for the booking to pass.
        assertEquals(0, backend("POST", "http://203.0.113.10:8088/Order/addOrder", "userName=%E5%BC%A0%E5%85%88%E7%94%9F"
                + "&userId=" + bookerId + "&IDCard=000000200001010000&checkInTimeStr=" + day + "+09:00&leaveTimeStr="
                + day + "+11:00&price=200&roomNum=1&tel=13800000001&roomTypeId=1&lastReachTimeStr=14:00&orderType=2"
                + "&secretaryId=" + secretaryId).getIntValue("status"));
    }

    /**
     * The secretary's scan: CaptureActivity started with this intent gets its surface, opens the camera,
     * and is handed a preview frame (NV21) holding the QR code that the order's scanCode_url serves.
     */
    static CaptureActivity scan(Intent captureIntent) throws IOException {
        // The capture screen is set up with the intent whose url extra names the QR image.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, captureIntent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) capture.findViewById(R.id.capture_preview_view)).getFakeSurfaceHolder();
        // The callbacks are copied before being called, so a callback that adds or removes itself
        // does not upset the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        BufferedImage qr = ImageIO.read(new URL(captureIntent.getStringExtra("url")));
        int width = qr.getWidth(), height = qr.getHeight();
        // NV21 holds width*height luminance bytes, then half as many interleaved chroma bytes, so
        // a 200x200 code needs 60000 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the frame carries no colour, only the luminance written below.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The low byte of each pixel, its blue channel, is used as luminance. For a black
                // and white code this equals its brightness.
                frame[y * width + x] = (byte) (qr.getRGB(x, y) & 0xFF);
            }
        }
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Parameters parameters = camera.getParameters();
        // The preview size matches the image, so the frame is read with the same width and height
        // it was built with.
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        // The shadow camera hands the frame to the registered preview callback.
        shadowOf(camera).invokePreviewCallback(frame);
        // The scan counts as done once the capture screen is finishing.
        AppTest.await(capture::isFinishing);
        return capture;
    }
}
