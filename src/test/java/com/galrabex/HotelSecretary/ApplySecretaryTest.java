package com.galrabex.HotelSecretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.galrabex.HotelSecretary.Fragment.JoinStep_PhotoFragment;
import com.galrabex.HotelSecretary.Fragment.JoinStep_WriteFragment;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The application to be a secretary (three steps from the profile), and the join-step wizard. */
public class ApplySecretaryTest extends AppTest {

    static ApplySecretary_Content_Activity applyFromProfile() throws Exception {
        PersonDataChange_Activity profile = ProfileTest.openProfile("13800000001").get();
        click(profile, R.id.apply_secretary);
        ApplySecretary_Content_Activity apply = next(profile, ApplySecretary_Content_Activity.class);
        await(() -> hudText(apply) == null);
        return apply;
    }

    @Test
    public void step1_specialityRequired_voiceRecordedPlayedUploaded_thenStep2() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ApplySecretary_Content_Activity apply = applyFromProfile();
        View play = apply.findViewById(R.id.joinStep1_PlayVoice);
        assertEquals(View.GONE, play.getVisibility());
        click(apply, R.id.joinStep_btn_next);
        await(() -> "特长必须填写!!!".equals(hudText(apply)));

        click(apply, R.id.joinStep1_RecordVoice);
        assertEquals("请说话", latestToast());
        Thread.sleep(500);
        click(apply, R.id.joinStep1_RecordVoice);
        assertEquals("录音完成", latestToast());
        File mp3 = new File(Environment.getExternalStorageDirectory(), "hotelSecretaryVoice.mp3");
        assertTrue(mp3.length() > 0);
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        ProfileTest.choose(0);
        assertEquals(DataSource.toDataSource(mp3.getPath()), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // uploaded while it plays: the local playback stops with it (its progress outlived the player)
        ProfileTest.choose(2);
        assertEquals("正在上传语音", hudText(apply));
        await(() -> hudText(apply) == null);
        assertEquals(ShadowMediaPlayer.State.STOPPED, players.get(0).getState());
        String voice = JobSteps.backend("GET", "http://203.0.113.10:8088/User/personCenter?userId=1", null)
                .getJSONArray("listData").getJSONObject(0).getString("voice");
        play.performClick();
        ProfileTest.choose(1);
        await(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        assertEquals(DataSource.toDataSource(voice), players.get(1).getDataSource());

        type(apply, R.id.apply_secretary1_Content, "会议记录");
        click(apply, R.id.joinStep_btn_next);
        await(() -> shadowOf(apply).peekNextStartedActivity() != null);
        next(apply, ApplySecretary_PutPhoto_Activity.class);
        // the application keeps both: step 1 opened again shows them
        ApplySecretary_Content_Activity again = Robolectric.setupActivity(ApplySecretary_Content_Activity.class);
        await(() -> JobSteps.text(again, R.id.apply_secretary1_Content).equals("会议记录"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.joinStep1_PlayVoice).getVisibility());
    }

    @Test
    public void step2_fromStep1_showsThePhotosAndAddsOneFromTheCamera() throws Exception {
        ApplySecretary_Content_Activity apply = applyFromProfile();
        type(apply, R.id.apply_secretary1_Content, "会议记录");
        click(apply, R.id.joinStep_btn_next);
        await(() -> shadowOf(apply).peekNextStartedActivity() != null);
        ApplySecretary_PutPhoto_Activity photos = next(apply, ApplySecretary_PutPhoto_Activity.class);
        GridView grid = ((PullToRefreshGridView) photos.findViewById(R.id.JoinStep2_showPic)).getRefreshableView();
        await(() -> grid.getAdapter() != null);
        assertEquals(View.GONE, photos.findViewById(R.id.apply_secretary2_GV_Progress).getVisibility());
        assertEquals(0, grid.getAdapter().getCount());

        ProfileTest.cameraReady();
        click(photos, R.id.joinStep2_addPic);
        ProfileTest.choose(1);
        ShadowActivity.IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ProfileTest.jpeg(new File(output.getPath()), 640, 480);
        shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, null);
        await(() -> "上传成功...".equals(hudText(photos)));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, JobSteps.backend("GET", "http://203.0.113.10:8088/User/selectPhotosAll?userId=1", null)
                .getJSONArray("listData").size());
    }

    @Test
    public void step3_submitsForReview_andReturnsHomeWithTheMenuOpen() throws Exception {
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

        known.performClick();
        assertTrue(finish.isFinishing());
        HomeActivity home = next(finish, HomeActivity.class);
        assertTrue(home.findViewById(R.id.menu_Order).isShown());

        // while the application is under review, the profile says so instead of applying again
        PersonDataChange_Activity profile = Robolectric.setupActivity(PersonDataChange_Activity.class);
        await(() -> JobSteps.text(profile, R.id.person_tv_name).length() > 0);
        click(profile, R.id.apply_secretary);
        assertEquals("您的秘书申请正在审核，请等待审核", hudText(profile));
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void joinStepWizard_opensAtStep1_nextShowsStep2() {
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
    }
}
