/*
 * Lets the signed-in user build a photo wall for the secretary application. On create it fetches
 * the user's existing photos into a grid, and the add button offers the gallery or the camera. A
 * picked or captured image comes back through onActivityResult, is passed through ImageFactory
 * with 800 and 600, written out as JPEG and handed to startPostPhoto. The upload callback appends
 * the returned photo to the same listData the grid adapter shows. The next button moves on to the
 * finish step.
 */
package com.galrabex.HotelSecretary.Activity.ApplySecretary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.http.RequestParams;
import com.galrabex.HotelSecretary.Adapter.ApplySecretary_Gv_Adapter;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.model.PhotoWall_Model;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.ImageFactory;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 上传图片
 */
public class ApplySecretary_PutPhoto_Activity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Order matters: onOperItemClick sends position 0 to the gallery and position 1 to the camera.
	 */
	private String[] items = new String[] { "选择相册", "打开相机" };
	/**
	 * These codes tell apart the results onActivityResult handles; it ignores any other code.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;

	/**
	 * Every capture reuses this name inside the public Pictures/DCIM folder, so a new photo
	 * replaces the previous one.
	 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpeg";
	private PullToRefreshGridView mGridView;
	private ImageView mIv_AddPic;
	private NetUtils mHttp;
	private ProgressBar mPb;
	/**
	 * Shared backing list: getData appends the server's photos, startPostPhoto appends each
	 * successful upload, and the grid adapter is built over this same list.
	 */
	private List<PhotoWall_Model.ListDataEntity> listData;
	private String mPhotoUrl;
	/**
	 * Set only when the camera is given an output file; onActivityResult checks it for null to
	 * decide whether the photo is in a file.
	 */
	private String tempFilePath;
	private ApplySecretary_Gv_Adapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applysecretary_putphoto);
		mPhotoUrl = "http://203.0.113.10:8088//User/selectPhotosAll?userId=_userId";
		// The placeholder is replaced by the stored user id; this must happen before getData reads
		// the URL.
		mPhotoUrl = mPhotoUrl.replace("_userId", myApplication.getInfo("userId"));
		initActionBar("秘书申请");
		// The list must exist before getData runs, because its callback appends to it.
		listData = new ArrayList<PhotoWall_Model.ListDataEntity>();
		initView();
		getData();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so pull-to-refresh gestures stay off and the grid is used only for
		// display.
		mGridView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	private void initView() {
		mHttp = new NetUtils();
		findViewById(R.id.joinStep_btn_next).setOnClickListener(this);
		mGridView = (PullToRefreshGridView) findViewById(R.id.JoinStep2_showPic);
		mIv_AddPic = (ImageView) findViewById(R.id.joinStep2_addPic);
		mPb = (ProgressBar) findViewById(R.id.apply_secretary2_GV_Progress);
		// The progress bar stays up and the grid stays hidden until getData receives a non-empty
		// response.
		mPb.setVisibility(View.VISIBLE);
		mGridView.setVisibility(View.GONE);
		mIv_AddPic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.joinStep_btn_next:
			startActivity(ApplySecretary_Finish_Activity.class);
			break;
		case R.id.joinStep2_addPic:
			final ActionSheetDialog dialog = new ActionSheetDialog(this, items,
					null);
			dialog.show();
			dialog.setOnOperItemClickL(new OnOperItemClickL() {

				@Override
				public void onOperItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					switch (position) {
					case 0:
						Intent intentFromGallery = new Intent();
						intentFromGallery.setType("image/*");
						intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intentFromGallery,
								IMAGE_REQUEST_CODE);
						dialog.dismiss();
						break;
					case 1:

						Intent intentFromCapture = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// Without external storage no output file is given, so the camera app
						// picks the location and tempFilePath keeps whatever value it already had.
						if (CommonUtils.hasSdcard()) {
							File dir = new File(
									Environment
											.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
									Environment.DIRECTORY_DCIM);
							// mkdirs creates both levels of the nested Pictures/DCIM path if they
							// are missing.
							if (!dir.exists()) {
								dir.mkdirs();
							}
							File cameraFile = new File(dir, IMAGE_FILE_NAME);
							tempFilePath = cameraFile.getPath();
							intentFromCapture.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(cameraFile));

						}

						startActivityForResult(intentFromCapture,
								CAMERA_REQUEST_CODE);
						dialog.dismiss();
						break;
					}
				}
			});
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are dropped here, before data is read.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// The gallery image is re-encoded into a fixed file at the storage root,
				// overwritten on each pick, and that copy is what gets uploaded.
				String filepath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/XiangCe.jpg";
				Uri albumUri = data.getData();
				String path = ImageFactory.getImageAbsolutePath(this, albumUri);

				Log.e("akui", "相册的路径" + path);

				Bitmap Xbitmap = ImageFactory.ratio(path, 800, 600);
				try (FileOutputStream os = new FileOutputStream(filepath)) {
					// Upload starts only when compression reports success; an IOException while
					// opening the file skips it.
					if (Xbitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
						startPostPhoto(filepath);
					}

				} catch (IOException e1) {
					e1.printStackTrace();
				}

				break;
			case CAMERA_REQUEST_CODE:
				String s = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/XiangJi.jpg";
				// 给了输出文件时照片在文件中(有的相机仍返回data)
				if (tempFilePath == null) {
					// 这里的data是返回一个缩略图
					if (data != null && data.hasExtra("data")) {
						Bitmap bitmap = data.getParcelableExtra("data");
					}

					break;
				} else {

					// The captured file is read, passed through ImageFactory.ratio, and written
					// back over the same path before upload.
					File tempFile = new File(tempFilePath);
					Uri Tempuri = Uri.fromFile(tempFile);
					String Temppath = ImageFactory.getImageAbsolutePath(this,
							Tempuri);
					Log.e("akui", "当前相机返回的路径为：" + Temppath);
					Bitmap Cbitmap = ImageFactory.ratio(Temppath, 800, 600);
					try (FileOutputStream os = new FileOutputStream(Temppath)) {
						if (Cbitmap
								.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
							startPostPhoto(Temppath);
						}

					} catch (IOException e1) {
						e1.printStackTrace();
					}

					break;
				}

			// Takes the bitmap from the result extras and saves it under a timestamped name before
			// uploading.
			case RESULT_REQUEST_CODE:
				if (data != null) {
					getImageToView(data);
				}
				break;
			}
		}
	}

	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The hh field is the 12-hour clock, so two captures at 09:15:30 and 21:15:30 on one
			// day get the same name and the later file overwrites the earlier.
			String name = DateFormat.format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA))
					+ ".jpg";
			Bitmap photo = extras.getParcelable("data");
			File file = new File("/sdcard/Image/");
			file.mkdirs();// 创建文件夹
			Log.i("yang", "当前文件的名字为：" + file.getAbsolutePath());
			String fileName = file.getAbsolutePath() + "/" + name;
			try {
				FileOutputStream b = new FileOutputStream(fileName);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, b);
				b.flush();
				b.close();
				startPostPhoto(fileName);
				Log.i("yang", "当前文件的名字为：" + fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 开始上传图片
	 */
	private void startPostPhoto(String localPath) {
		// The HUD stays up until the callback replaces it with a success or info message.
		SVProgressHUD.showWithStatus(ApplySecretary_PutPhoto_Activity.this,
				"正在上传文件......");
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", new File(localPath));
		params.addBodyParameter("userId", myApplication.getInfo("userId"));
		params.addBodyParameter("uploadType", "3");

		mHttp.postdata(this, "http://203.0.113.10:8088/file/uploadFile", params,
				new NetUtils.CallBackHttp() {

					@Override
					public void handleData(String data) {
						// An empty response body is treated as a failed upload.
						if (TextUtils.isEmpty(data)) {
							SVProgressHUD
									.showInfoWithStatus(
											ApplySecretary_PutPhoto_Activity.this,
											"上传失败!!!");
						} else {
							CommonReturn_Model model = JSON.parseObject(data,
									CommonReturn_Model.class);
							// Status 0 means success: detail then carries the stored photo
							// reference, and otherwise it carries the message shown to the user.
							if (model.getStatus() == 0) {
								SVProgressHUD
										.showSuccessWithStatus(
												ApplySecretary_PutPhoto_Activity.this,
												"上传成功...");
								PhotoWall_Model.ListDataEntity entity = new PhotoWall_Model.ListDataEntity();
								entity.setPhoto(model.getDetail());
								entity.setUser_id(myApplication.getInfo("userId"));
								// Each locally added entry gets id 1 rather than an id from the
								// server.
								entity.setId(1);
								listData.add(entity);
								// If getData has not built the adapter yet, the entry still goes
								// into listData and appears once an adapter is created over that
								// list.
								if (mAdapter != null) {
									mAdapter.setmData(listData);
									mAdapter.notifyDataSetChanged();
								}
								mGridView.onRefreshComplete();
							} else {
								SVProgressHUD.showInfoWithStatus(
										ApplySecretary_PutPhoto_Activity.this,
										model.getDetail());
							}
						}
					}
				});
	}

	/**
	 * Fetches the photo list; an empty response leaves the progress bar visible and the grid
	 * hidden.
	 */
	public void getData() {
		mHttp.getData(this, mPhotoUrl, new NetUtils.CallBackHttp() {

			@Override
			public void handleData(String data) {
				if (TextUtils.isEmpty(data)) {
					SVProgressHUD.showInfoWithStatus(
							ApplySecretary_PutPhoto_Activity.this, "获取图片失败");
				} else {
					mPb.setVisibility(View.GONE);
					mGridView.setVisibility(View.VISIBLE);
					PhotoWall_Model model = JSON.parseObject(data,
							PhotoWall_Model.class);
					if (model.getStatus() == 0) {
						// Items are appended, so a second call would add the same photos again.
						listData.addAll(model.getListData());
						// Only this branch attaches an adapter to the grid.
						if (mAdapter == null) {
							mAdapter = new ApplySecretary_Gv_Adapter(listData,
									ApplySecretary_PutPhoto_Activity.this);
							mGridView.getRefreshableView()
									.setAdapter(mAdapter);
						} else {
							mAdapter = new ApplySecretary_Gv_Adapter(listData,
									ApplySecretary_PutPhoto_Activity.this);
						}
						mAdapter.notifyDataSetChanged();
						mGridView.onRefreshComplete();
					} else {
						Toast.makeText(
								ApplySecretary_PutPhoto_Activity.this,
								model.getDetail(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		} , false);
	}
}
