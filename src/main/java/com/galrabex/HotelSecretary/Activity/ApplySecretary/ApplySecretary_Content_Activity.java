/*
 * Collects the applicant's speciality text and an optional voice recording, and submits both
 * before opening the photo step. getData pre-fills the text and remote voice address. The record
 * button toggles an MP3 recording to a fixed path on external storage, and the play button offers
 * local playback, remote playback or upload. Flags shared by the click handlers and network
 * callbacks track recording, playback source and whether the voice was already uploaded. On Next,
 * postContent sends the text first; on success it uploads the local recording via postVoice, which
 * then opens the next screen.
 */
package com.galrabex.HotelSecretary.Activity.ApplySecretary;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.lidroid.xutils.http.RequestParams;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.ApplySecretary_Content_Model;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.utils.Player;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;
import com.galrabex.HotelSecretary.widget.mp3recorder.AudioRecorder2Mp3Util;

import java.io.File;
import java.util.List;

/**
 * 秘书申请 特长录音填写的 Activity
 * 
 */
public class ApplySecretary_Content_Activity extends BaseActivity implements View.OnClickListener {

	private EditText mEd_Content;
	private ImageView mIv_PlayVoice;
	private ImageView mIv_RecordVoice;

	private SeekBar mVoiceProgress;
	private TextView mInPutNum;
	private NetUtils mHttp;
	private ProgressBar mTimeProgress;

	private MediaRecorder mRecorder;
	private Thread thread;
	private boolean isPlay;
	private boolean isRecord;

	/**
	 * Record which source the current Player was built for; switching source resets isPlay so a
	 * fresh Player is created for the other file.
	 */
	private boolean isPlayLocal;// 播放本地标记
	private boolean isPlayIntel;// 播放云端标记

	/**
	 * Stays null until the first recording starts; then it holds the MP3 path on external storage.
	 */
	private String mLocalPath;

	/**
	 * Filled by getData from the saved application, or replaced by the upload response detail
	 * after a successful postVoice.
	 */
	private String mUrlpath;

	private Player mVoicePlayer;
	/**
	 * Cleared when a new recording starts and set when the user chooses upload; postContent reads
	 * it to decide whether the local file still needs uploading.
	 */
	private boolean isPostMusic;// 是否提交过音频
	/**
	 * The order must match positions 0, 1 and 2 in the action sheet handler.
	 */
	private String[] items = new String[] { "播放本地录音", "播放远程录音", "上传本地录音" };

	/**
	 * Non-null only while a recording is in progress; it is closed and nulled on stop, and
	 * onDestroy closes it if the screen is left mid-recording.
	 */
	private AudioRecorder2Mp3Util util = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applysecretary_content);

		initActionBar("秘书申请"); // 初始化ActionBar

		initView(); // 初始化View

		getData();// 获取网络数据

		// Shows the remaining character count as 254 minus the current length, so 10 typed
		// characters show 244.
		mEd_Content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String data = mEd_Content.getText().toString();
				mInPutNum.setText("你还可以输入" + (254 - data.length()) + "个字");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Immediately overwritten by onTextChanged for the same edit.
				mInPutNum.setText("你可以输入254个字");
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// 下一步
		findViewById(R.id.joinStep_btn_next).setOnClickListener(this);
		// 内容
		mEd_Content = (EditText) findViewById(R.id.apply_secretary1_Content);
		// 播放录音的图片
		mIv_PlayVoice = (ImageView) findViewById(R.id.joinStep1_PlayVoice);
		// 录音的图标
		mIv_RecordVoice = (ImageView) findViewById(R.id.joinStep1_RecordVoice);
		// 录音的进度条
		mVoiceProgress = (SeekBar) findViewById(R.id.Voice_Progress);

		mInPutNum = (TextView) findViewById(R.id.input_editNum);

		mTimeProgress = (ProgressBar) findViewById(R.id.joinSecretary_TimeProgress);

		mVoiceProgress.setVisibility(View.INVISIBLE);
		mTimeProgress.setVisibility(View.INVISIBLE);

		// Both paths are still null here because getData has not run yet, so the play icon starts
		// hidden until a remote voice is found or a recording finishes.
		if (mUrlpath == null && mLocalPath == null) {
			mIv_PlayVoice.setVisibility(View.GONE);
			mIv_PlayVoice.setFocusable(false);
		}
		// 设置进度条的监听事件

		mVoiceProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		// 设置点击事件
		mIv_PlayVoice.setOnClickListener(this);
		mIv_RecordVoice.setOnClickListener(this);
		// Must exist before onCreate calls getData, which uses it.
		mHttp = new NetUtils();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 下一步
		case R.id.joinStep_btn_next:

			// The HUD is dismissed by the success callbacks in postContent or postVoice; with
			// blank text it is replaced by an info message.
			SVProgressHUD.showWithStatus(this, "提交中.....");
			if (!TextUtils.isEmpty(mEd_Content.getText().toString())) {

				RequestParams paramsContent = new RequestParams();
				paramsContent.addBodyParameter("userId", myApplication.getInfo("userId"));
				paramsContent.addBodyParameter("speciality", mEd_Content.getText().toString());
				postContent("http://203.0.113.10:8088/Secretary/updateSpeciality", paramsContent);
			} else {
				SVProgressHUD.showInfoWithStatus(this, "特长必须填写!!!");
			}
			break;
		// 录音使能的按钮
		case R.id.joinStep1_RecordVoice:
			// The same button toggles: the first tap starts recording, the next tap stops and
			// converts it.
			if (isRecord == false) {

				// Every recording reuses the same fixed raw and MP3 paths, so a new recording
				// replaces the previous file.
				if (util == null) {
					// A fresh recording counts as not uploaded, so Next will upload it.
					isPostMusic = false;
					mIv_PlayVoice.setFocusable(false);
					mLocalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					mLocalPath += "/hotelSecretaryVoice.mp3";
					util = new AudioRecorder2Mp3Util(null, Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/hotelSecretaryVoice.raw", mLocalPath);
				}
				Toast.makeText(this, "请说话", Toast.LENGTH_SHORT).show();
				util.startRecording();
				isRecord = true;
			} else {
				if (util != null && isRecord) {
					// Stopping converts the raw capture to MP3, then deletes the raw file; util is
					// nulled so the next tap builds a new recorder.
					util.stopRecordingAndConvertFile();
					util.cleanFile(AudioRecorder2Mp3Util.RAW);
					Toast.makeText(this, "录音完成", Toast.LENGTH_SHORT).show();
					util.close();
					util = null;
					isRecord = false;
					mIv_PlayVoice.setFocusable(true);
					mIv_PlayVoice.setVisibility(View.VISIBLE);
				}
			}
			break;

		// 播放录音的按钮
		case R.id.joinStep1_PlayVoice:
			// 弹出对话框
			final ActionSheetDialog dialog = new ActionSheetDialog(ApplySecretary_Content_Activity.this, items, null);
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnOperItemClickL(new OnOperItemClickL() {
				@Override
				public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

					switch (position) {
					// 播放本地录音
					case 0:
						mIv_RecordVoice.setFocusable(false);
						if (!TextUtils.isEmpty(mLocalPath)) {
							if (new File(mLocalPath).exists()) {
								// 判断是否可以播放
								if (isPlayLocal == false) {
									isPlay = false;
									isPlayIntel = false;
								}
								if (isPlay == false) {
									mVoicePlayer = new Player(mVoiceProgress);
									mVoicePlayer.playUrl(mLocalPath);

									isPlay = true;
									isPlayLocal = true;
								} else {
									if (mVoicePlayer.mediaPlayer.isPlaying()) {
										mVoicePlayer.stop();
										isPlay = false;
									} else {
										if (mVoicePlayer != null) {
											mVoicePlayer.play();
										} else {
											mVoicePlayer.playUrl(mLocalPath);
										}
										isPlay = true;
									}
								}
							}
						}

						break;
					// 播放远程录音
					case 1:
						if (mUrlpath != null) {
							if (isPlayIntel == false) {
								isPlay = false;
								isPlayLocal = false;
							}

							// The remote playUrl runs on a background thread; the final local copy
							// makes that thread use the Player created here even if mVoicePlayer
							// is replaced later.
							if (isPlay == false) {
								mVoicePlayer = new Player(mVoiceProgress);
								final Player player = mVoicePlayer;
								new Thread(new Runnable() {
									@Override
									public void run() {
										player.playUrl(mUrlpath);
									}
								}).start();
								isPlay = true;
								isPlayIntel = true;
							} else {
								if (mVoicePlayer.mediaPlayer.isPlaying()) {
									mVoicePlayer.stop();
									isPlay = false;
								} else {
									if (mVoicePlayer != null) {
										mVoicePlayer.play();
									} else {
										mVoicePlayer.playUrl(mUrlpath);
									}
									isPlay = true;
								}
							}
						}
						break;

					case 2:
						// Set before the file check, so picking upload marks the voice as posted
						// even when no file exists.
						isPostMusic = true;
						if (!TextUtils.isEmpty(mLocalPath)) {
							if (new File(mLocalPath).exists()) {
								RequestParams paramsVoice = new RequestParams();
								paramsVoice.addBodyParameter("file", new File(mLocalPath));
								paramsVoice.addBodyParameter("userId", myApplication.getInfo("userId"));
								paramsVoice.addBodyParameter("uploadType", "2");
								// Passing false keeps the user on this screen; success only
								// updates mUrlpath and resets the player.
								postVoice("http://203.0.113.10:8088/file/uploadFile.action", paramsVoice, false);
							SVProgressHUD.showWithStatus(ApplySecretary_Content_Activity.this, "正在上传语音");
							dialog.dismiss();
							}
						} else {
							Toast.makeText(ApplySecretary_Content_Activity.this, "当前没有语音文件", Toast.LENGTH_SHORT).show();
						}

						break;
					}
				}
			});
			break;
		default:
			break;
		}

	}

	/**
	 * 上传语音文件
	 */
	private void postVoice(String Url, RequestParams paramsVoice, final boolean isChangeActivity) {
		// Posts the multipart upload. An empty response is ignored; status 0 means success, and
		// the response detail becomes the new remote voice address, otherwise the detail is shown
		// as a toast.
		mHttp.postdata(ApplySecretary_Content_Activity.this, Url, paramsVoice, new NetUtils.CallBackHttp() {

			@Override
			public void handleData(String data) {
				if (!TextUtils.isEmpty(data)) {
					CommonReturn_Model commonReturn_Model = JSON.parseObject(data, CommonReturn_Model.class);
					if (commonReturn_Model.getStatus() == 0) {
						if (SVProgressHUD.isShowing(ApplySecretary_Content_Activity.this)) {
							SVProgressHUD.dismiss(ApplySecretary_Content_Activity.this);
						}
						isPlay = false;
						if (mVoicePlayer != null) {
							mVoicePlayer.stop();
						}
						// Nulling the player forces the next play to build a new one, since the
						// remote address may have changed.
						mVoicePlayer = null;
						mUrlpath = commonReturn_Model.getDetail();
						if (isChangeActivity) {
							startActivity(ApplySecretary_PutPhoto_Activity.class);
						}
					} else {
						Toast.makeText(ApplySecretary_Content_Activity.this, commonReturn_Model.getDetail(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * 提交内容 上传语音
	 * 
	 */
	private void postContent(String Url, RequestParams requsertParams) {
		// Posts the speciality text; only after status 0 does it continue to the voice upload or
		// straight to the photo step.
		mHttp.postdata(ApplySecretary_Content_Activity.this, Url, requsertParams, new NetUtils.CallBackHttp() {

			@Override
			public void handleData(String data) {
				if (!TextUtils.isEmpty(data)) {
					CommonReturn_Model commonReturn_Model = JSON.parseObject(data, CommonReturn_Model.class);
					if (commonReturn_Model.getStatus() == 0) {

						// 如果没有更改语音则上传本地语音
						if (!isPostMusic) {
							// Upload with isChangeActivity true so postVoice opens the photo step
							// once the voice is stored.
							if (!TextUtils.isEmpty(mLocalPath)) {
								RequestParams paramsVoice = new RequestParams();
								paramsVoice.addBodyParameter("file", new File(mLocalPath));
								paramsVoice.addBodyParameter("userId", myApplication.getInfo("userId"));
								paramsVoice.addBodyParameter("uploadType", "2");
								postVoice("http://203.0.113.10:8088/file/uploadFile.action", paramsVoice, true);
							} else {

								// With no recording at all, navigation happens only while the
								// submit HUD is still showing.
								if (SVProgressHUD.isShowing(ApplySecretary_Content_Activity.this)) {
									SVProgressHUD.dismiss(ApplySecretary_Content_Activity.this);
									startActivity(ApplySecretary_PutPhoto_Activity.class);

								}

							}

						} else {

							if (SVProgressHUD.isShowing(ApplySecretary_Content_Activity.this)) {
								SVProgressHUD.dismiss(ApplySecretary_Content_Activity.this);
								startActivity(ApplySecretary_PutPhoto_Activity.class);
							}
						}

					} else {
						Toast.makeText(ApplySecretary_Content_Activity.this, commonReturn_Model.getDetail(),
								Toast.LENGTH_SHORT).show();
					}

				}

			}

		});

	}

	/**
	 * 获取网络数据
	 */

	private void getData() {

		SVProgressHUD.show(this);

		// The stored userId replaces the _userId placeholder in the query string.
		mHttp.getData(this,
				"http://203.0.113.10:8088//Secretary/selectJoinInfo?userId=_userId".replace("_userId",
						myApplication.getInfo("userId")), new NetUtils.CallBackHttp() {

					@Override
					public void handleData(String data) {
						if (!TextUtils.isEmpty(data)) {
							ApplySecretary_Content_Model model = JSON.parseObject(data,
									ApplySecretary_Content_Model.class);
							if (model.getStatus() == 0) {

								if (SVProgressHUD.isShowing(ApplySecretary_Content_Activity.this)) {
									SVProgressHUD.dismiss(ApplySecretary_Content_Activity.this);
								}

								List<ApplySecretary_Content_Model.ListDataEntity> listData = model.getListData();
								// Only the first entry of the list is used to pre-fill the form.
								if (listData != null && !listData.isEmpty()) {

									if (listData.get(0).getSpeciality() != null) {
										mEd_Content.setText(listData.get(0).getSpeciality());
									}
									if (listData.get(0).getVoice() != null) {
										mUrlpath = listData.get(0).getVoice();
										mIv_PlayVoice.setVisibility(View.VISIBLE);
										mIv_PlayVoice.setFocusable(false);
									}
								}
							} else {
								if (SVProgressHUD.isShowing(ApplySecretary_Content_Activity.this)) {
									SVProgressHUD.dismiss(ApplySecretary_Content_Activity.this);
								}
								Toast.makeText(ApplySecretary_Content_Activity.this, model.getDetail(),
										Toast.LENGTH_SHORT).show();
							}

						}
					}
				}, false);

	}

	/**
	 * 进度条的时间监听事件
	 * 
	 */
	private class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Holds the target position in the player's duration units, for example max 100, thumb at
		 * 25 and duration 8000 give 2000, applied when the drag ends.
		 */
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			this.progress = progress * mVoicePlayer.mediaPlayer.getDuration() / seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// seekTo()的参数是相对与影片时间的数字，而不是与seekBar.setMax()设置的数。
			mVoicePlayer.mediaPlayer.seekTo(progress);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 录音中离开时释放录音
		if (util != null) {
			util.close();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen stops and drops the player; clearing isPlay makes the next play
		// create a new one.
		if (mVoicePlayer != null) {
			mVoicePlayer.stop();
			mVoicePlayer = null;
		}
		isPlay = false;
	}

}
