package com.galrabex.HotelSecretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrabex.HotelSecretary.Activity.ApplySecretary.ApplySecretary_Content_Activity;
import com.galrabex.HotelSecretary.Activity.ApplySecretary.ApplySecretary_Finish_Activity;
import com.galrabex.HotelSecretary.Activity.ApplySecretary.ApplySecretary_PutPhoto_Activity;
import com.galrabex.HotelSecretary.Activity.HomeActivity;
import com.galrabex.HotelSecretary.Activity.Menu.JoinSecretary_Step_Activity;
import com.galrabex.HotelSecretary.Activity.PersonDataChange_Activity;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.Fragment.JoinStep_CheckFragment;
import com.galrabex.HotelSecretary.Fragment.JoinStep_PhotoFragment;
import com.galrabex.HotelSecretary.Fragment.JoinStep_WriteFragment;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The application to be a secretary (three steps from the profile), and the join-step wizard. */
public class ApplySecretaryTest extends AppTest {

    /**
     * Goes through the profile rather than starting step 1 directly, and returns only once the
     * screen's loading HUD has gone, so callers start from a screen whose first reply has arrived.
     */
    static ApplySecretary_Content_Activity applyFromProfile() throws Exception {
        PersonDataChange_Activity profile = ProfileTest.openProfile("13800000001").get();
        click(profile, R.id.apply_secretary);
        ApplySecretary_Content_Activity apply = next(profile, ApplySecretary_Content_Activity.class);
        await(() -> hudText(apply) == null);
        return apply;
    }

    /** Takes a photo with the camera from this screen's add button; the camera answers with this intent. */
    static void takePhoto(Activity screen, int add, Intent answer) throws Exception {
        // The camera is made ready before the add button is clicked. Option 1 of the choice that
        // follows leads the screen to start the camera for a result. The photo goes into the file
        // named by the request's EXTRA_OUTPUT before the result is delivered, so the screen finds
        // 640x480 JPEG data there. The answer may be null, or it may carry a thumbnail in its
        // extras.
        ProfileTest.cameraReady();
        click(screen, add);
        ProfileTest.choose(1);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ProfileTest.jpeg(new File(output.getPath()), 640, 480);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, answer);
    }

    /**
     * Two clicks on the same button start and stop a recording; the half second of real time
     * between them gives the recorder something to write.
     */
    private static void record(ApplySecretary_Content_Activity apply) throws InterruptedException {
        click(apply, R.id.joinStep1_RecordVoice);
        Thread.sleep(500);
        click(apply, R.id.joinStep1_RecordVoice);
    }

    @Test
    public void step1_specialityRequired_voiceRecordedPlayedUploaded_thenStep2() throws Exception {
        // MediaInfo(3000, 0) gives every source a 3000 ms duration and no preparation delay, so a
        // started player reaches PLAYBACK_COMPLETED within an await.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ApplySecretary_Content_Activity apply = applyFromProfile();
        View play = apply.findViewById(R.id.joinStep1_PlayVoice);
        // The play button stays hidden until a recording exists. Pressing next with the speciality
        // empty shows the HUD message instead of moving on.
        assertEquals(View.GONE, play.getVisibility());
        click(apply, R.id.joinStep_btn_next);
        await(() -> "特长必须填写!!!".equals(hudText(apply)));

        click(apply, R.id.joinStep1_RecordVoice);
        assertEquals("请说话", latestToast());
        // After stopping, the mp3 in external storage must be non-empty and the play button shown.
        Thread.sleep(500);
        click(apply, R.id.joinStep1_RecordVoice);
        assertEquals("录音完成", latestToast());
        File mp3 = new File(Environment.getExternalStorageDirectory(), "hotelSecretaryVoice.mp3");
        assertTrue(mp3.length() > 0);
        assertEquals(View.VISIBLE, play.getVisibility());

        // On the play button's menu, option 0 plays the local mp3 on the first player, option 2
        // uploads it, and option 1 plays the uploaded voice.
        play.performClick();
        ProfileTest.choose(0);
        assertEquals(DataSource.toDataSource(mp3.getPath()), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // uploaded while it plays: the local playback stops with it (its progress outlived the player)
        ProfileTest.choose(2);
        assertEquals("正在上传语音", hudText(apply));
        await(() -> hudText(apply) == null);
        assertEquals(ShadowMediaPlayer.State.STOPPED, players.get(0).getState());
        // The voice URL that the backend stored for user 1 is what option 1 must play, on a
        // second, newly created player.
        String voice = JobSteps.backend("GET", "http://203.0.113.10:8088/User/personCenter?userId=1", null)
                .getJSONArray("listData").getJSONObject(0).getString("voice");
        play.performClick();
        ProfileTest.choose(1);
        await(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        assertEquals(DataSource.toDataSource(voice), players.get(1).getDataSource());

        // With the speciality filled in, next starts step 2 only after a reply, hence the await on
        // the started activity.
        type(apply, R.id.apply_secretary1_Content, "会议记录");
        click(apply, R.id.joinStep_btn_next);
        await(() -> shadowOf(apply).peekNextStartedActivity() != null);
        next(apply, ApplySecretary_PutPhoto_Activity.class);
        // the application keeps both: step 1 opened again shows them
        ApplySecretary_Content_Activity again = Robolectric.setupActivity(ApplySecretary_Content_Activity.class);
        // Awaited because the saved speciality fills the field after the fresh screen loads.
        await(() -> JobSteps.text(again, R.id.apply_secretary1_Content).equals("会议记录"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.joinStep1_PlayVoice).getVisibility());
    }

    @Test
    public void step2_fromStep1_showsThePhotosAndAddsOneFromTheCamera() throws Exception {
        // Step 2 gets its grid adapter once the photo list reply arrives. Seeded user 1 has no
        // photos, and the spinner is hidden.
        ApplySecretary_Content_Activity apply = applyFromProfile();
        type(apply, R.id.apply_secretary1_Content, "会议记录");
        click(apply, R.id.joinStep_btn_next);
        await(() -> shadowOf(apply).peekNextStartedActivity() != null);
        ApplySecretary_PutPhoto_Activity photos = next(apply, ApplySecretary_PutPhoto_Activity.class);
        GridView grid = ((PullToRefreshGridView) photos.findViewById(R.id.JoinStep2_showPic)).getRefreshableView();
        await(() -> grid.getAdapter() != null);
        assertEquals(View.GONE, photos.findViewById(R.id.apply_secretary2_GV_Progress).getVisibility());
        assertEquals(0, grid.getAdapter().getCount());

        // With a null answer, the upload comes from the output file alone. Success shows the HUD
        // and a first grid item.
        takePhoto(photos, R.id.joinStep2_addPic, null);
        await(() -> "上传成功...".equals(hudText(photos)));
        assertEquals(1, grid.getAdapter().getCount());
        // a camera that also answers with a thumbnail: the photo in the output file is uploaded
        takePhoto(photos, R.id.joinStep2_addPic,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // The backend holding exactly 2 photos shows that both uploads reached the store.
        await(() -> grid.getAdapter().getCount() == 2);
        assertEquals(2, JobSteps.backend("GET", "http://203.0.113.10:8088/User/selectPhotosAll?userId=1", null)
                .getJSONArray("listData").size());
    }

    @Test
    public void step2_photoListFailed_aPhotoStillUploads() throws Exception {
        // The backend is down while step 2 opens, so its photo list request fails with the network
        // HUD. Once the backend is up again, an upload must still succeed although the list never
        // loaded.
        logIn("13800000001");
        backendDown();
        ApplySecretary_PutPhoto_Activity photos = Robolectric.setupActivity(ApplySecretary_PutPhoto_Activity.class);
        await(() -> "网络连接失败".equals(hudText(photos)));
        backendUp();
        takePhoto(photos, R.id.joinStep2_addPic, null);
        await(() -> "上传成功...".equals(hudText(photos)));
    }

    @Test
    public void step1_playsAgainAfterTheScreenWasLeft_leavingWhileRecordingStopsIt() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        logIn("13800000001");
        ActivityController<ApplySecretary_Content_Activity> screen =
                Robolectric.buildActivity(ApplySecretary_Content_Activity.class).setup();
        ApplySecretary_Content_Activity apply = screen.get();
        await(() -> hudText(apply) == null);
        record(apply);
        View play = apply.findViewById(R.id.joinStep1_PlayVoice);
        play.performClick();
        ProfileTest.choose(0);
        // Leaving and returning runs the full pause, stop, restart, start, resume cycle. Playing
        // again afterwards makes a new player (index 1) and starts it.
        screen.pause().stop().restart().start().resume();
        play.performClick();
        ProfileTest.choose(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());

        // Upload, then remote play on player 2; after another leave and return, remote play makes
        // player 3, and each must play to completion.
        play.performClick();
        ProfileTest.choose(2);
        await(() -> hudText(apply) == null);
        play.performClick();
        ProfileTest.choose(1);
        await(() -> players.size() == 3 && players.get(2).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        screen.pause().stop().restart().start().resume();
        play.performClick();
        ProfileTest.choose(1);
        await(() -> players.size() == 4 && players.get(3).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);

        // left while recording: the recorder stops writing
        click(apply, R.id.joinStep1_RecordVoice);
        // The raw file grows while recording. After the screen is destroyed, 200 ms are allowed
        // for the recorder to stop, and then the length must stay the same over another 500 ms.
        // await serves as a wait that keeps the looper running.
        File raw = new File(Environment.getExternalStorageDirectory(), "hotelSecretaryVoice.raw");
        await(() -> raw.length() > 0);
        screen.pause().stop().destroy();
        long stopped = System.currentTimeMillis() + 200;
        await(() -> System.currentTimeMillis() > stopped);
        long written = raw.length();
        long later = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > later);
        assertEquals(written, raw.length());
    }

    @Test
    public void step3_submitsForReview_andReturnsHomeWithTheMenuOpen() throws Exception {
        // Next on step 2 starts step 3 at once. Step 3's button stays hidden until the submission
        // reply, then reads 知道了, and isSecretary is saved as "2".
        logIn("13800000001");
        ApplySecretary_PutPhoto_Activity photos = Robolectric.setupActivity(ApplySecretary_PutPhoto_Activity.class);
        click(photos, R.id.joinStep_btn_next);
        ApplySecretary_Finish_Activity finish = next(photos, ApplySecretary_Finish_Activity.class);
        Button known = (Button) finish.findViewById(R.id.joinStep_btn_next);
        assertEquals(View.GONE, known.getVisibility());
        await(() -> "提交成功，正在审核中......".equals(hudText(finish)));
        assertEquals(View.VISIBLE, known.getVisibility());
        assertEquals("知道了", known.getText().toString());
        assertEquals("2", MyApplication.getInfo("isSecretary"));

        // The click finishes step 3 and starts home, whose side menu is already open.
        known.performClick();
        assertTrue(finish.isFinishing());
        HomeActivity home = next(finish, HomeActivity.class);
        assertTrue(home.findViewById(R.id.menu_Order).isShown());

        // while the application is under review, the profile says so instead of applying again
        PersonDataChange_Activity profile = Robolectric.setupActivity(PersonDataChange_Activity.class);
        // Awaited until the profile's name has loaded. With isSecretary at "2", the click only
        // shows the review HUD and starts no screen.
        await(() -> JobSteps.text(profile, R.id.person_tv_name).length() > 0);
        click(profile, R.id.apply_secretary);
        assertEquals("您的秘书申请正在审核，请等待审核", hudText(profile));
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void joinStepWizard_opensAtStep1_nextShowsStep2_thenStep3() {
        // The wizard needs no login. Each next click's fragment change is committed through the
        // main looper, hence the idle before checking. The test expects the photo and check
        // fragments at indexes 1 and 2 of the manager's list.
        JoinSecretary_Step_Activity steps = Robolectric.setupActivity(JoinSecretary_Step_Activity.class);
        FragmentManager fragments = steps.getSupportFragmentManager();
        Fragment write = fragments.findFragmentById(R.id.joinDetail_content);
        assertTrue(write instanceof JoinStep_WriteFragment);
        assertTrue(write.isVisible());
        assertEquals(R.drawable.orangefirst, JobSteps.shownResource((ImageView) steps.findViewById(R.id.joinStep_iv_1)));
        assertEquals(View.VISIBLE, steps.findViewById(R.id.joinStep_line_1).getVisibility());

        click(steps, R.id.joinStep_btn_next);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(write.isHidden());
        Fragment photos = fragments.getFragments().get(1);
        assertTrue(photos instanceof JoinStep_PhotoFragment);
        assertTrue(photos.isVisible());
        assertEquals(R.drawable.greyfirst, JobSteps.shownResource((ImageView) steps.findViewById(R.id.joinStep_iv_1)));
        assertEquals(R.drawable.orangesecond, JobSteps.shownResource((ImageView) steps.findViewById(R.id.joinStep_iv_2)));
        assertEquals(steps.getResources().getColor(R.color.joinStep_PressText),
                ((TextView) steps.findViewById(R.id.joinStep_tv_2)).getCurrentTextColor());

        click(steps, R.id.joinStep_btn_next);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(photos.isHidden());
        assertTrue(fragments.getFragments().get(2) instanceof JoinStep_CheckFragment);
        assertTrue(fragments.getFragments().get(2).isVisible());
        assertEquals(R.drawable.orangethird, JobSteps.shownResource((ImageView) steps.findViewById(R.id.joinStep_iv_3)));
    }

    @Test
    public void step3_aSecretaryIsRefused_theHudSaysSoAndGoes() throws Exception {
        // 13800000002 is seeded as a secretary already. Step 3 shows the refusal HUD, which then
        // dismisses itself, and isSecretary stays "1".
        logIn("13800000002");
        ApplySecretary_Finish_Activity finish = Robolectric.setupActivity(ApplySecretary_Finish_Activity.class);
        await(() -> "您已经是秘书了".equals(hudText(finish)));
        await(() -> hudText(finish) == null);
        assertEquals("1", MyApplication.getInfo("isSecretary"));
    }
}
