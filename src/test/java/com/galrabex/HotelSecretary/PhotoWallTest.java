/*
 * Drives the photo wall screen and the two big-photo viewers through Robolectric, against a
 * backend reached over HTTP. grid and shown read the wall's inner GridView and its adapter count.
 * The tests poll that count to tell when a load, upload, deletion or page has reached the screen.
 * addPhoto posts a multipart upload straight to the backend, so a wall has enough photos to page
 * before it is opened. The own-wall test counts each step from the one before it, starting at the
 * two photos that account's wall shows, so its steps must stay in this order.
 */
package com.galrabex.HotelSecretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.galrabex.HotelSecretary.Activity.PersonDataChange_Activity;
import com.galrabex.HotelSecretary.Activity.PhotoShowPager_Activity;
import com.galrabex.HotelSecretary.Activity.PhotoWall.BigPhotoShow.ImagePagerActivity;
import com.galrabex.HotelSecretary.Activity.PhotoWall.PhotoWall_Activity;
import com.galrabex.HotelSecretary.Activity.SecretaryDetail_Activity;
import com.galrabex.HotelSecretary.model.PhotoWall_Model;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** The photo wall (one's own and another's), the big-photo viewers. */
public class PhotoWallTest extends AppTest {

    /**
     * The pull-to-refresh widget wraps the real GridView, and getRefreshableView returns that
     * inner view. The inner view holds the adapter and the item listeners the tests call.
     */
    static GridView grid(Activity wall) {
        return ((PullToRefreshGridView) wall.findViewById(R.id.photoWall_showPic)).getRefreshableView();
    }

    static int shown(Activity wall) {
        GridView grid = grid(wall);
        // -1 tells "no adapter set yet" apart from an adapter with zero items, so a check such as
        // shown(wall) == 0 cannot pass before the first load.
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    /** Puts a photo on this user's wall, as the app uploads one (multipart, uploadType 3). */
    static void addPhoto(String userId) throws Exception {
        // Goes to the backend directly rather than through the app's screens, so the photos exist
        // before the wall is opened.
        HttpURLConnection http = (HttpURLConnection) new URL("http://203.0.113.10:8088/file/uploadFile").openConnection();
        http.setDoOutput(true);
        // The boundary declared here, part, must match the --part delimiters in the body, and
        // --part-- closes the form.
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=part");
        String part = "--part\r\nContent-Disposition: form-data; name=\"";
        // Each part is a header, a blank line (CRLF CRLF), the value and a CRLF. The file part's
        // content is the literal text jpeg, not real image bytes.
        String body = part + "userId\"\r\n\r\n" + userId + "\r\n" + part + "uploadType\"\r\n\r\n3\r\n"
                + part + "file\"; filename=\"p.jpg\"\r\n\r\njpeg\r\n--part--\r\n";
        // try-with-resources closes the stream, ending the body, before the response is read, and
        // closes it even if write throws.
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request. An answer other than 200 fails the
        // calling test at once instead of leaving the wall short of photos.
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void ownWall_fromProfile_tapOpensViewer_addsFromAlbum_deletesOnLongPress() throws Exception {
        PersonDataChange_Activity profile = ProfileTest.openProfile("13800000002").get();
        click(profile, R.id.person_PhotoWall);
        PhotoWall_Activity wall = next(profile, PhotoWall_Activity.class);
        // The first load must show exactly the two photos this account's wall starts with.
        await(() -> shown(wall) == 2);
        // Opened from one's own profile, the add-photo button in the action bar is visible.
        assertEquals(View.VISIBLE, wall.findViewById(R.id.actionBar_photo).getVisibility());

        GridView grid = grid(wall);
        // Tapping position 1, the second photo, must open the viewer on page index 1. The
        // indicator shows that index one-based, as 2/2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ImagePagerActivity viewer = next(wall, ImagePagerActivity.class);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("2/2", JobSteps.text(viewer, R.id.indicator));

        click(wall, R.id.actionBar_photo);
        // The first item of the action sheet leads to the album request that is read next.
        ProfileTest.choose(0);
        ShadowActivity.IntentForResult album = shadowOf(wall).getNextStartedActivityForResult();
        File picked = ProfileTest.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg"), 640, 480);
        // Answers the album with RESULT_OK and the picked file's URI, as a gallery would. The
        // upload must raise the count from 2 to 3.
        shadowOf(wall).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> shown(wall) == 3);
        // a camera that also answers with a thumbnail: the photo in the output file is uploaded
        ApplySecretaryTest.takePhoto(wall, R.id.actionBar_photo,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // The camera upload takes the count from 3 to 4.
        await(() -> shown(wall) == 4);

        // The long-press listener is the delete path. Position 0 is pressed, the confirmation text
        // is checked, and then the positive button is clicked.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertEquals("是否删除图片", latestDialog());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        await(() -> "删除成功".equals(hudText(wall)));
        // After a successful delete the count drops from 4 back to 3.
        await(() -> shown(wall) == 3);

        // a photo deleted meanwhile elsewhere: the server refuses, and the HUD says so
        JobSteps.backend("POST", "http://203.0.113.10:8088/User/deletePhoto?photoId="
                + ((PhotoWall_Model.ListDataEntity) grid.getAdapter().getItem(0)).getId(), null);
        // Item 0 is now a photo the backend has already removed, so the same long press and
        // confirmation must end with the not-found text instead of a deletion.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        await(() -> "图片不存在".equals(hudText(wall)));
    }

    @Test
    public void anothersWall_fromSecretaryDetails_pagesWithoutAdding() throws Exception {
        // Nine uploads on top of this account's existing photos give more than one page: the first
        // load shows 10, and the next page brings the total to 11.
        for (int i = 0; i < 9; i++) {
            addPhoto("3");
        }
        SecretaryDetail_Activity details = SecretaryJobsTest.details("3");
        click(details, R.id.photo_wall);
        PhotoWall_Activity wall = next(details, PhotoWall_Activity.class);
        // Opened from another's details, the add button is hidden and no long-press listener is
        // set, so nothing can be deleted from this wall.
        assertEquals(View.GONE, wall.findViewById(R.id.actionBar_photo).getVisibility());
        await(() -> shown(wall) == 10);
        assertNull(grid(wall).getOnItemLongClickListener());

        // the next page keeps the grid where it was (on its selected photo), not back at the top
        grid(wall).setSelection(9);
        // Idling the main looper runs the posted layout work, so the selection has taken effect
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, grid(wall).getSelectedItemPosition());
        PullToRefreshGridView pull = (PullToRefreshGridView) wall.findViewById(R.id.photoWall_showPic);
        // With false, the grid grows from 10 to 11 as the next page is appended, and the selection
        // must still be on 9 afterwards.
        JobSteps.pull(pull, false);
        await(() -> shown(wall) == 11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, grid(wall).getSelectedItemPosition());
        // With true, the count falls back to 10, the first page loaded again.
        JobSteps.pull(pull, true);
        await(() -> shown(wall) == 10);
    }

    @Test
    public void refreshTheWallOfAnAccountGone_spinnerStops() {
        // Starts the wall directly with id 99, which the backend answers as an unknown user, and
        // with the add button turned off.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoWall_Activity.class)
                .putExtra("showAddPhoto", false).putExtra("id", "99");
        PhotoWall_Activity wall = Robolectric.buildActivity(PhotoWall_Activity.class, intent).setup().get();
        await(() -> "用户不存在".equals(latestToast()));
        PullToRefreshGridView pull = (PullToRefreshGridView) wall.findViewById(R.id.photoWall_showPic);
        // Clears any refresh state left from the failed first load, so isRefreshing below can only
        // be true because of the pull started next.
        pull.setRefreshing(false);
        JobSteps.pull(pull, true);
        // The refresh must start and then stop, even though the server answers with an error.
        assertTrue(pull.isRefreshing());
        await(() -> !pull.isRefreshing());
    }

    @Test
    public void photoShowPager_pagesThroughTheGivenPhotos() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoShowPager_Activity.class)
                .putStringArrayListExtra("photo", new ArrayList<>(Arrays.asList(
                        "http://203.0.113.10:8088/upload/photo/2-1.jpg", "http://203.0.113.10:8088/upload/photo/2-2.jpg")));
        // The photo extra carries two URLs, so the pager adapter must hold exactly two pages.
        PhotoShowPager_Activity pager = Robolectric.buildActivity(PhotoShowPager_Activity.class, intent).setup().get();
        ViewPager photos = (ViewPager) pager.findViewById(R.id.PhotoWall_showViewPager);
        assertEquals(2, photos.getAdapter().getCount());
        // Moving to index 1 without animation updates the counter at once to 2/2.
        photos.setCurrentItem(1, false);
        assertEquals("2/2", JobSteps.text(pager, R.id.PhotoWall_showNum));
        click(pager, R.id.photoWall_showBack);
        // The back button ends this activity instead of leaving it on screen.
        assertTrue(pager.isFinishing());
    }
}
