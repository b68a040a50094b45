/*
 * Drives a settings screen: each row either opens another screen, flips a stored preference or
 * starts a server call, and the profile-photo flow runs from camera or album through crop to
 * upload. Activity results come back to onActivityResult by request code. Codes 0 and 1 pass a
 * picked or captured image to startPhotoZoom(Uri, String), 4 takes the cropped file and uploads
 * it, 3 records a login started here, and 26 finishes an OAuth hand-off. Most image steps share
 * one file, PATH plus stFileName, and the URI fields record which step wrote what. Network work
 * runs in AsyncTask subclasses or BaseEncodeAsynchTask callbacks, which update the header views
 * and PreferenceHelper values when they finish.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import strings.StringTable;

import cn.hutool.core.io.IoUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.PicInfoResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.PicTimeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.model.UaidDetailResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UserBto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.GetClientIdByNameResponseDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.APPReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.GetUsetReqDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.entity.PhontRequestBean;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.GetClientIdByNameAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.BaseCallBack;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.HttpUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.Utility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements View.OnClickListener itself, so every row registered in init shares the single
 * onClick dispatcher, which branches on the view id.
 */
public class V2SettingsActivity extends Base1Activity implements View.OnClickListener {

	static {
		// Runs once at class initialization, before any instance exists, and so before the
		// StringTable.get calls in the field initializers below.
		StringTable.load(V2SettingsActivity.class, 241);
	}

	/**
	 * ALBUM_PIC, TAKE_PHOTO and RESULT_EASY_LOGIN are all 0. Because ALBUM_PIC has the same value
	 * as RESULT_REQUEST_CODE, album picks from choosePhoto arrive in the same onActivityResult
	 * case as the popup's album button.
	 */
	public static final int ALBUM_PIC = 0;

	public static final int TAKE_PHOTO = 0;

	public static final int RESULT_EASY_LOGIN = 0;

	/**
	 * All four are null here. The OAuth row's callback declares locals with the same names, and
	 * those locals shadow these fields inside it.
	 */
	public static final String CLIENT_ID = null;
	public static final String CLIENT_NAME = null;
	public static final String PACKAGENAME = null;
	public static final String REDIRECT_URI = null;

	/**
	 * Shared progress dialog helper. The async tasks open it in onPreExecute, but several
	 * different callbacks close it, so opening and closing happen in different methods.
	 */
	ProgressDialogHelper pdHelper;

	public static boolean RESET_PASS = false;
	LinearLayout ll_personal;
	RelativeLayout rl_change_password, rl_update, rl_about, rl_demo_controller, rl_gesture_controller, rl_log,
			rl_feedback, rl_gesture, rl_gift_controller, rl_oauth, rl_t_c, rl_pp, rl_data_policy, rl_change_skin;
	Context mContext;
	TextView tv_head, tv_integral, tv_name, tv_oauth, tv_settings_user_manager;

	private ImageView back, iv_portrait;
	ImageView iv_demo_controller_1, iv_demo_controller_bg, iv_demo_controller_2,
			iv_gesture_controller_1, iv_gesture_controller_bg, iv_gesture_controller_2, iv_gift_controller_1,
			iv_gift_controller_bg, iv_gift_controller_2;

	/**
	 * uriTakePicFjt is the camera target that case 1 crops, uriTakePicSt is the album image copied
	 * into PATH, and uriTakePicOutputSt is the crop output that case 4 decodes and uploads.
	 */
	private Uri uriTakePicFjt;
	private Uri uriTakePicSt;
	private Uri uriTakePicOutputSt;
	private Uri uriTemp;
	/**
	 * One name, from entry 10585, is shared by the camera file on Q and later, the album copy, the
	 * crop output and the uploaded file, all inside PATH.
	 */
	private String stFileName = StringTable.get(10585);
	/**
	 * Set once in onCreate from the Android version, so every PATH-based file step relies on
	 * onCreate having run first.
	 */
	private String PATH;
	PreferenceHelper preferenceHelper = null;

	/**
	 * username is reread from preferences in onCreate, onResume and onKeyDown. path and
	 * temporaryPath are folder names under FileUtils.SDPATH, used by the download and by the local
	 * PNG copies.
	 */
	String username = StringTable.get(10582), gift_controller = StringTable.get(10582),
			gesture_controller = StringTable.get(10582), demo_controller = StringTable.get(10582),
			path = StringTable.get(10583), temporaryPath = StringTable.get(10584);

	File mCurrentPhotoFile = null;

	private View parentView;
	public static final String TAG = null;

	/**
	 * Both are 0, so case RESULT_REQUEST_CODE in onActivityResult is the same as case 0.
	 */
	public static final int RESULT_REQUEST_CODE = 0;
	public static final int RESULT_REQUEST_CODE_NEW = 0;

	Intent tData;
	/**
	 * Kept across CheckLastPicAsynchTask runs and replaced only by a non-null, non-zero stored
	 * value, so a first check sends 0.
	 */
	Long lastSyncTime = Long.valueOf(0);

	/**
	 * Set to true only when the login screen started from ll_personal returns 2. It gates the
	 * result of 2 that this screen passes back on exit.
	 */
	public boolean isLogin = false;

	private File mCurrentPhotoFileTemp = null;

	/**
	 * Created once in init. onClick shows it, and each of its buttons and its surrounding area
	 * dismiss it.
	 */
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private EditText pwd;

	/**
	 * Order matters here. init must run before initView, setGift, setGesture and setDemo, because
	 * init is where the view fields they touch are looked up. The username read below must also
	 * come before initView, which picks the header state from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_settings);
		mContext = this;
		pdHelper = ProgressDialogHelper.getInstance();

		// 加载布局
		parentView = (View) getLayoutInflater().inflate(R.layout.v_settings, null);
		// The inflated root replaces the first setContentView. It is kept in parentView because
		// onClick anchors the photo popup to it.
		setContentView(parentView);

		// From Android Q on, PATH points at the app's own external pictures folder; earlier
		// versions use the shared public pictures folder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			PATH = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		} else {
			PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		}

		preferenceHelper = PreferenceHelper.getInstance(mContext);
		username = preferenceHelper.getSavedData(StringTable.get(10671), StringTable.get(10672));

		init();

		initView();

		setGift();

		setGesture();

		setDemo();

		// This only warns: the screen still opens when the camera check fails.
		if (!AndroidUtil.isCameraUseable(mContext)) {
			AndroidUtil.cameraAlert(mContext);
		}
	}

	/**
	 * Picks one of two header states from username. When username equals entry 10600, tv_integral
	 * is hidden, the portrait gets the default drawable, the name shows the login prompt, and the
	 * password and user-manager items are hidden. Otherwise the name and tv_integral show and
	 * setPhoto loads the portrait. The OAuth label and row are hidden in both states. Because
	 * onResume and the demo-switch logout call this again, each branch sets every view it toggles.
	 */
	private void initView() {
		if (StringTable.get(10600).equals(username)) {
			tv_integral.setVisibility(View.GONE);
			iv_portrait.setImageResource(R.drawable.photo);
			tv_name.setText(R.string.menu_login);
			rl_change_password.setVisibility(View.GONE);
			tv_oauth.setVisibility(View.GONE);
			rl_oauth.setVisibility(View.GONE);
			tv_settings_user_manager.setVisibility(View.GONE);
		} else {
			tv_integral.setVisibility(View.VISIBLE);
			tv_name.setText(username);
			setPhoto();
			rl_change_password.setVisibility(View.VISIBLE);
			tv_oauth.setVisibility(View.GONE);
			rl_oauth.setVisibility(View.GONE);
			tv_settings_user_manager.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the bottom photo popup once and binds every view field. The popup is only shown or
	 * dismissed later, so each of its four buttons and its tap-outside area ends by dismissing it
	 * and clearing the slide-in animation that onClick starts on ll_popup.
	 */
	public void init() {

		pop = new PopupWindow(V2SettingsActivity.this);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows_photo, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background, together with focusable and outside-touchable, lets touches
		// outside the popup and the back key dismiss it on older platform versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_synchronization);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_take_photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_album);
		Button bt4 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the area around the buttons acts the same as cancel.
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sync request goes out only on Wi-Fi; on any other connection the user gets a
				// toast. The popup closes either way.
				if (NetWorkUtil.isWifiConnected()) {
					getUser_2();
				} else {
					AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
				}
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The permission request returns at once, so the popup is dismissed below before
				// the user answers. Everything after the grant runs inside the callback.
				XXPermissions.with(mContext).permission(StringTable.get(21074))
						.request(new OnPermissionCallback() {

							@Override
							public void onGranted(@NonNull List<String> permissions, boolean allGranted) {

								// With only a partial grant, nothing happens and no message is
								// shown.
								if (!allGranted) {
									return;
								}

								// Removing the old PATH/stFileName file first matters because
								// createFileIfNeed keeps an existing file. Deleting it means the
								// camera gets a fresh empty file on Q and later.
								deleteFileIfNeed(PATH, stFileName);

								// Before Q, the photo goes to a timestamped file in a subfolder of
								// the public pictures directory. uriTakePicFjt is built from the
								// same file and authority that getTakePickIntent uses, so case 1
								// crops exactly what the camera wrote.
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
									try {
										File fileRoot = new File(
												Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + StringTable.get(23425));
										if (!fileRoot.exists()) {
											fileRoot.mkdirs();
										}
										String fileName = getPhotoFileName();
										mCurrentPhotoFileTemp = new File(fileRoot, fileName);
										Intent takePickIntent = getTakePickIntent(mCurrentPhotoFileTemp);
										uriTakePicFjt = FileProvider.getUriForFile(mContext, StringTable.get(10633), mCurrentPhotoFileTemp);
										startActivityForResult(takePickIntent, 1);
									} catch (ActivityNotFoundException e) {
										e.printStackTrace();
									}
								} else {
									// 向相机应用发送启动请求
									try {
										// On Q and later, the camera writes straight into
										// PATH/stFileName through a FileProvider URI. The crop
										// step later uses that same file as its output.
										File image = createFileIfNeed(PATH, stFileName);
										Uri uri = FileProvider.getUriForFile(mContext,
												StringTable.get(23426), image);
										uriTakePicFjt = uri;
										Intent imageCaptureIntent = new Intent(StringTable.get(23427));
										imageCaptureIntent.putExtra(StringTable.get(23428), 0);
										imageCaptureIntent.putExtra(StringTable.get(23429), uri);
										// Request code 1 sends the result to the case that crops
										// uriTakePicFjt.
										startActivityForResult(imageCaptureIntent, 1);
									} catch (IOException e) {
										throw new RuntimeException(e);
									}
								}
							}

							@Override
							public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
								// Only a permanent denial opens the system permission page; an
								// ordinary denial is silent.
								if (doNotAskAgain) {
									XXPermissions.startPermissionActivity(mContext, permissions);
								}
							}
						});

				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		bt3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				XXPermissions.with(mContext).permission(StringTable.get(20958))
						.request(new OnPermissionCallback() {
							@Override
							public void onGranted(@NonNull List<String> permissions, boolean allGranted) {

								if (!allGranted) {
									return;
								}

								// The album copy made in onActivityResult is written into
								// PATH/stFileName, so clearing that file first stops
								// createFileIfNeed from reusing an old one.
								deleteFileIfNeed(PATH, stFileName);
								// Versions before Q use a pick intent over the MediaStore image
								// collection; Q and later use an intent with a category and a
								// type. Both use RESULT_REQUEST_CODE (0), whose handler copies the
								// chosen image before cropping.
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
									Intent intent = new Intent(StringTable.get(18192), null);
									intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											StringTable.get(18193));
									startActivityForResult(intent, RESULT_REQUEST_CODE);
								} else {
									Intent intent = new Intent(StringTable.get(18194));
									intent.addCategory(StringTable.get(18195));
									intent.setType(StringTable.get(18196));
									startActivityForResult(intent, RESULT_REQUEST_CODE);
								}
							}

							@Override
							public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
								if (doNotAskAgain) {
									XXPermissions.startPermissionActivity(mContext, permissions);
								}
							}
						});
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		// The rest of init binds views from the activity's own layout. Every row gets this
		// activity as its listener, so a row only reacts if onClick has a branch for its id.
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.Setting);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		tv_settings_user_manager = (TextView) findViewById(R.id.tv_settings_user_manager);

		rl_change_password = (RelativeLayout) findViewById(R.id.rl_change_password);
		rl_change_skin = (RelativeLayout) findViewById(R.id.rl_change_skin);
		rl_gift_controller = (RelativeLayout) findViewById(R.id.rl_gift_controller);
		rl_gesture_controller = (RelativeLayout) findViewById(R.id.rl_gesture_controller);
		rl_gesture = (RelativeLayout) findViewById(R.id.rl_gesture);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_update = (RelativeLayout) findViewById(R.id.rl_update);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_oauth = (RelativeLayout) findViewById(R.id.rl_oauth);
		tv_oauth = (TextView) findViewById(R.id.tv_oauth);
		rl_data_policy = (RelativeLayout) findViewById(R.id.rl_data_policy);
		rl_t_c = (RelativeLayout) findViewById(R.id.rl_t_c);
		rl_pp = (RelativeLayout) findViewById(R.id.rl_pp);

		rl_change_password.setOnClickListener(this);
		rl_change_skin.setOnClickListener(this);
		rl_gift_controller.setOnClickListener(this);
		rl_gesture_controller.setOnClickListener(this);
		rl_gesture.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_update.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_oauth.setOnClickListener(this);
		rl_data_policy.setOnClickListener(this);
		rl_t_c.setOnClickListener(this);
		rl_pp.setOnClickListener(this);

		iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_integral = (TextView) findViewById(R.id.tv_integral);

		iv_gift_controller_bg = (ImageView) findViewById(R.id.iv_gift_controller_bg);
		iv_gift_controller_1 = (ImageView) findViewById(R.id.iv_gift_controller_1);
		iv_gift_controller_2 = (ImageView) findViewById(R.id.iv_gift_controller_2);

		iv_gesture_controller_bg = (ImageView) findViewById(R.id.iv_gesture_controller_bg);
		iv_gesture_controller_1 = (ImageView) findViewById(R.id.iv_gesture_controller_1);
		iv_gesture_controller_2 = (ImageView) findViewById(R.id.iv_gesture_controller_2);

		ll_personal = (LinearLayout) findViewById(R.id.ll_personal);

		ll_personal.setOnClickListener(this);

		rl_demo_controller = (RelativeLayout) findViewById(R.id.rl_demo_controller);
		rl_demo_controller.setOnClickListener(this);

		iv_demo_controller_bg = (ImageView) findViewById(R.id.iv_demo_controller_bg);
		iv_demo_controller_1 = (ImageView) findViewById(R.id.iv_demo_controller_1);
		iv_demo_controller_2 = (ImageView) findViewById(R.id.iv_demo_controller_2);

		rl_log = (RelativeLayout) findViewById(R.id.rl_log);
		rl_log.setOnClickListener(this);
	}

	/**
	 * Redraws the gift switch from the stored value. A match with entry 10693 shows the
	 * v_controller_bg background with the first knob; anything else, including the default, shows
	 * v_controller_bg1 with the second knob. onClick calls this right after flipping the stored
	 * value.
	 */
	public void setGift() {

		gift_controller = preferenceHelper.getSavedData(StringTable.get(10691), StringTable.get(10692));

		if (StringTable.get(10693).equals(gift_controller)) {
			iv_gift_controller_bg.setImageResource(R.drawable.v_controller_bg);
			iv_gift_controller_1.setVisibility(View.VISIBLE);
			iv_gift_controller_2.setVisibility(View.GONE);
		} else {
			iv_gift_controller_bg.setImageResource(R.drawable.v_controller_bg1);
			iv_gift_controller_1.setVisibility(View.GONE);
			iv_gift_controller_2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same two-state redraw as setGift, but for the gesture switch: it uses its own preference key
	 * and compares with entry 10690.
	 */
	public void setGesture() {

		gesture_controller = preferenceHelper.getSavedData(StringTable.get(10688), StringTable.get(10689));

		if (StringTable.get(10690).equals(gesture_controller)) {
			iv_gesture_controller_bg.setImageResource(R.drawable.v_controller_bg);
			iv_gesture_controller_1.setVisibility(View.VISIBLE);
			iv_gesture_controller_2.setVisibility(View.GONE);
		} else {
			iv_gesture_controller_bg.setImageResource(R.drawable.v_controller_bg1);
			iv_gesture_controller_1.setVisibility(View.GONE);
			iv_gesture_controller_2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same two-state redraw for the demo switch, except that the first state also calls
	 * setDemoBtn. setDemoBtn may replace the background and first knob with skin images, and it
	 * runs after the standard images are set, so the skin images take effect.
	 */
	public void setDemo() {

		demo_controller = preferenceHelper.getSavedData(StringTable.get(10685), StringTable.get(10686));

		if (StringTable.get(10687).equals(demo_controller)) {
			iv_demo_controller_bg.setImageResource(R.drawable.v_controller_bg);
			iv_demo_controller_1.setVisibility(View.VISIBLE);
			iv_demo_controller_2.setVisibility(View.GONE);
			setDemoBtn();
		} else {
			iv_demo_controller_bg.setImageResource(R.drawable.v_controller_bg1);
			iv_demo_controller_1.setVisibility(View.GONE);
			iv_demo_controller_2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Central dispatcher for every row registered in init, chosen by view id. A fresh Bundle is
	 * built on each click, but only some branches fill it. An id with no branch does nothing.
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		int id = v.getId();
		if (id == R.id.rl_change_password) {
			startActivity(new Intent(mContext, V2ChangePasswordActivity.class));
		} else if (id == R.id.rl_change_skin) {
			startActivity(new Intent(mContext, V4SettingSkinActivity.class));
		} else if (id == R.id.rl_gift_controller) {
			// Flips the stored flag between entries 10639 and 10640. A missing value reads as
			// entry 10641, which is not 10640, so the first tap stores 10640 and the next one
			// stores 10639.
			if (StringTable.get(10640).equals(
					preferenceHelper.getSavedData(StringTable.get(10642), StringTable.get(10641)))) {
				preferenceHelper.setDataSave(StringTable.get(10642), StringTable.get(10639));
			} else {
				preferenceHelper.setDataSave(StringTable.get(10642), StringTable.get(10640));
			}
			setGift();
		} else if (id == R.id.rl_gesture_controller) {
			// Same flip as the gift row, on the gesture key.
			if (StringTable.get(10640).equals(
					preferenceHelper.getSavedData(StringTable.get(10643), StringTable.get(10641)))) {
				preferenceHelper.setDataSave(StringTable.get(10643), StringTable.get(10639));
			} else {
				preferenceHelper.setDataSave(StringTable.get(10643), StringTable.get(10640));
			}
			setGesture();

		} else if (id == R.id.rl_gesture) {

			// Unless the stored value equals entry 10639, the user goes to LocusSetActivity. A
			// missing value reads as 10640, so it also goes there. Only the 10639 case offers the
			// two-button dialog.
			if (!StringTable.get(10639).equals(
					preferenceHelper.getSavedData(StringTable.get(10644), StringTable.get(10640)))) {
				Intent intent = new Intent(mContext, LocusSetActivity.class);
				startActivity(intent);
			} else {

				AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);
				builder2.setTitle(R.string.setting_safe_title);
				// Both buttons open LocusLoginActivity. They differ only in the key and value of
				// the one extra they pass.
				builder2.setPositiveButton(R.string.setting_safe_mode1, new
						DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(mContext, LocusLoginActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putString(StringTable.get(20850), StringTable.get(20851));

						intent.putExtras(bundle1);

						startActivity(intent);
						dialog.dismiss();
					}
				});
				builder2.setNegativeButton(R.string.setting_safe_mode2, new
						DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(mContext, LocusLoginActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putString(StringTable.get(20944), StringTable.get(20945));
						intent.putExtras(bundle1);
						startActivity(intent);

						dialog.dismiss();
					}
				});
				builder2.show();
			}

		} else if (id == R.id.rl_about) {

			// The about URL is five concatenated parts: a saved scheme defaulting to
			// AndroidUtil.HTTPS, two more saved values with their own defaults, a fixed joiner
			// entry, and a path entry that depends on the language. The test uses contains, so any
			// language string that includes entry 10645 selects the first path.
			Intent intentAbout = new Intent(mContext, AboutWebviewActivity.class);

			preferenceHelper = PreferenceHelper.getInstance(mContext);
			String language = AndroidUtil.getLanguage(mContext);
			String aboutUrl = "";
			if (language.contains(StringTable.get(10645))) {
				aboutUrl = preferenceHelper.getSavedData(StringTable.get(10652), AndroidUtil.HTTPS) +
						preferenceHelper.getSavedData(StringTable.get(10653), StringTable.get(10650)) +
						StringTable.get(10649) +
						preferenceHelper.getSavedData(StringTable.get(10651), StringTable.get(10648)) +
						StringTable.get(10654);
			} else {
				aboutUrl = preferenceHelper.getSavedData(StringTable.get(10652), AndroidUtil.HTTPS) +
						preferenceHelper.getSavedData(StringTable.get(10653), StringTable.get(10650)) +
						StringTable.get(10649) +
						preferenceHelper.getSavedData(StringTable.get(10651), StringTable.get(10648)) +
						StringTable.get(10655);
			}
			bundle.putString(StringTable.get(10647), getString(R.string.about_title));
			bundle.putString(StringTable.get(10646), aboutUrl);
			intentAbout.putExtras(bundle);
			startActivity(intentAbout);
		} else if (id == R.id.rl_data_policy) {

			// Built the same way as the about URL, differing only in the two path entries and the
			// title. It is shown in WebViewActivity instead of AboutWebviewActivity.
			Intent intent = new Intent(mContext, WebViewActivity.class);
			Bundle bundle1 = new Bundle();

			preferenceHelper = PreferenceHelper.getInstance(mContext);
			String language1 = AndroidUtil.getLanguage(mContext);
			String aboutUrl1 = "";
			if (language1.contains(StringTable.get(10645))) {
				aboutUrl1 = preferenceHelper.getSavedData(StringTable.get(10652), AndroidUtil.HTTPS) +
						preferenceHelper.getSavedData(StringTable.get(10653), StringTable.get(10650)) +
						StringTable.get(10649) +
						preferenceHelper.getSavedData(StringTable.get(10651), StringTable.get(10648)) +
						StringTable.get(10656);
			} else {
				aboutUrl1 = preferenceHelper.getSavedData(StringTable.get(10652), AndroidUtil.HTTPS) +
						preferenceHelper.getSavedData(StringTable.get(10653), StringTable.get(10650)) +
						StringTable.get(10649) +
						preferenceHelper.getSavedData(StringTable.get(10651), StringTable.get(10648)) +
						StringTable.get(10657);
			}

			bundle1.putString(StringTable.get(10647), getString(R.string.data_policy_title));
			bundle1.putString(StringTable.get(10646), aboutUrl1);

			intent.putExtras(bundle1);
			startActivity(intent);
		} else if (id == R.id.rl_update) {

			// Goes through updateTask and BaseEncodeAsynchTask, not UpdateAsynchTask.
			updateTask();

		} else if (id == R.id.rl_feedback) {
			startActivity(new Intent(mContext, V2SettingFeedbackActivity.class));
		} else if (id == R.id.back) {
			// A result of 2 is set only when two things hold: the value stored under entry 10658
			// differs from its default entry 10641, which is the same test ll_personal uses, and
			// isLogin was set by a login started from this screen. Otherwise finish returns the
			// default result.
			if (!StringTable.get(10641).equals(
					preferenceHelper.getSavedData(StringTable.get(10658), StringTable.get(10641)))) {
				if (isLogin) {
					setResult(2);
				}
			}
			finish();
		} else if (id == R.id.ll_personal) {
			if (!StringTable.get(10641).equals(
					preferenceHelper.getSavedData(StringTable.get(10658), StringTable.get(10641)))) {
				// When the stored value passes the same test, the photo popup slides in at the
				// bottom of parentView. Otherwise login opens with request code 3, whose result of
				// 2 sets isLogin in onActivityResult.
				ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
				pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			} else {
				Intent i = new Intent(mContext, V2LoginActivity.class);
				startActivityForResult(i, 3);
			}
		} else if (id == R.id.rl_oauth) {
			// Continues only when a package matching entry 10659 is installed. Otherwise a dialog
			// offers to open a download page in the browser.
			if (isAvilible(mContext, StringTable.get(10659))) {
				GetClientIdByNameAsynchTask task = new GetClientIdByNameAsynchTask(
						mContext, StringTable.get(10660));
				task.setCallBack(new GetClientIdByNameAsynchTask.CallBack() {
					@Override
					public void setStr(String result) {

						// PACKAGENAME and REDIRECT_URI are used as bundle keys; CLIENT_ID and
						// CLIENT_NAME are the fallback values.
						String CLIENT_ID = StringTable.get(21582);
						String CLIENT_NAME = StringTable.get(21583);
						String REDIRECT_URI = StringTable.get(21584);
						String PACKAGENAME = StringTable.get(21585);

						// A null result, or one equal to entry 21583, sends the fallback pair. A
						// parsed reply with errCode 0 sends its client id and redirect URI
						// instead, and any other errCode falls back again. All three paths start
						// V2MOATHActivity with request code 26.
						if (result == null || StringTable.get(21583).equals(result)) {
							Intent intent = new Intent(mContext, V2MOATHActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString(PACKAGENAME, CLIENT_ID);
							bundle.putString(REDIRECT_URI, CLIENT_NAME);
							intent.putExtras(bundle);
							startActivityForResult(intent, 26);
						} else {
							GetClientIdByNameResponseDto rbDto = JSON.parseObject(result,
									GetClientIdByNameResponseDto.class);
							if (rbDto.getErrCode() == 0) {
								Intent intent = new Intent(mContext, V2MOATHActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString(PACKAGENAME, rbDto.getClientId());
								bundle.putString(REDIRECT_URI, rbDto.getRedirectUri());
								intent.putExtras(bundle);
								startActivityForResult(intent, 26);
							} else {
								Intent intent = new Intent(mContext, V2MOATHActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString(PACKAGENAME, CLIENT_ID);
								bundle.putString(REDIRECT_URI, CLIENT_NAME);
								intent.putExtras(bundle);
								startActivityForResult(intent, 26);
							}
						}
					}
				});
				task.execute();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

				builder.setMessage(mContext.getString(R.string.oauth_certieye_download));
				builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent openBrowserIntent = new Intent();
						openBrowserIntent.setAction(StringTable.get(21574));

						// The page URL is a saved scheme (defaulting to AndroidUtil.HTTP here),
						// then a saved value, a joiner, another saved value and a fixed path. The
						// matching dialog in onActivityResult uses AndroidUtil.HTTPS as its scheme
						// default.
						String ip = preferenceHelper.getSavedData(StringTable.get(21575),
								StringTable.get(21576));
						String port = preferenceHelper.getSavedData(StringTable.get(21577),
								StringTable.get(21578));

						String protocol = preferenceHelper.getSavedData(StringTable.get(21579), AndroidUtil.HTTP);
						String url = protocol + ip + StringTable.get(21580) + port + StringTable.get(21581);
						openBrowserIntent.setData(Uri.parse(url));
						startActivity(openBrowserIntent);
					}
				});

				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();

			}
		} else if (id == R.id.rl_demo_controller) {
			// Switching demo mode while the stored login value is present first logs out. It
			// clears V2HomeActivity.isLogin and rereads username, so initView shows the logged-out
			// header.
			if (!StringTable.get(10641).equals(
					preferenceHelper.getSavedData(StringTable.get(10658), StringTable.get(10641)))) {
				V2HomeActivity.isLogin = false;
				ActivityUtils.logout(mContext);

				username = preferenceHelper.getSavedData(StringTable.get(10658), StringTable.get(10641));

				initView();

			}
			// Flips the demo flag and rewrites the server settings to match. Both branches write
			// the same values except the flag itself and key 10653, which gets entry 10665 when
			// the flag becomes 10639 and entry 10650 when it becomes 10640. Entry 10650 is also
			// the default the about and data policy URLs use for that key.
			if (StringTable.get(10640).equals(
					preferenceHelper.getSavedData(StringTable.get(10661), StringTable.get(10641)))) {

				preferenceHelper.setDataSave(StringTable.get(10661), StringTable.get(10639));
				preferenceHelper.setDataSave(StringTable.get(10653), StringTable.get(10665));
				preferenceHelper.setDataSave(StringTable.get(10651), StringTable.get(10664));
				preferenceHelper.setDataSave(StringTable.get(10652), AndroidUtil.HTTP);
				preferenceHelper.setDataSave(StringTable.get(10663), AndroidUtil.STRHTTP);
				preferenceHelper.setDataSave(StringTable.get(10662), StringTable.get(10640));
			} else {
				preferenceHelper.setDataSave(StringTable.get(10661), StringTable.get(10640));
				preferenceHelper.setDataSave(StringTable.get(10653), StringTable.get(10650));
				preferenceHelper.setDataSave(StringTable.get(10651), StringTable.get(10664));
				preferenceHelper.setDataSave(StringTable.get(10652), AndroidUtil.HTTP);
				preferenceHelper.setDataSave(StringTable.get(10663), AndroidUtil.STRHTTP);
				preferenceHelper.setDataSave(StringTable.get(10662), StringTable.get(10640));
			}
			String savedData = preferenceHelper.getSavedData(StringTable.get(10653), StringTable.get(10641));

			Log.d(StringTable.get(10666), savedData);

			// setDemo reads its own preference key to redraw the switch after the writes above.
			setDemo();

		} else if (id == R.id.rl_log) {
			startActivity(new Intent(mContext, LogActivity.class));
		} else if (id == R.id.rl_t_c) {
			String tandcUrl = "";
			// locale is inherited from Base1Activity. Both branches read the T&C URL from entry
			// 10668, so the locale check leaves it unchanged.
			if (locale.contains(StringTable.get(10667))) {
				tandcUrl = (StringTable.get(10668));
			} else {
				tandcUrl = (StringTable.get(10668));
			}

			bundle.putString(StringTable.get(10646), tandcUrl);
			bundle.putString(StringTable.get(10647), getString(R.string.settings_t_and_c));
			ActivityUtils.startActivity(mContext, WebViewShowPDFActivity.class, bundle);

		} else if (id == R.id.rl_pp) {
			// The privacy policy URL picks entry 10669 or 10670 by locale and opens in
			// WebViewActivity, whereas the T&C page opens in WebViewShowPDFActivity.
			String ppUrl = "";
			if (locale.contains(StringTable.get(10667))) {
				ppUrl = (StringTable.get(10669));
			} else {
				ppUrl = (StringTable.get(10670));
			}

			bundle.putString(StringTable.get(10646), ppUrl);
			bundle.putString(StringTable.get(10647), getString(R.string.settings_privacy_policy));
			ActivityUtils.startActivity(mContext, WebViewActivity.class, bundle);

		}
	}

	/**
	 * Continues the flows started with startActivityForResult, keyed by request code; -1 is
	 * Activity.RESULT_OK. Codes 0 and 1 both end in startPhotoZoom(Uri, String), which relaunches
	 * with code 4, so changing the photo passes through this method twice.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		// The OAuth screen returned OK. If a package matching entry 10635 is installed, the
		// returned value extra is forwarded in a new intent whose data URI is a fixed prefix plus
		// that value. Otherwise the same download dialog as the OAuth row is offered.
		case 26:
			if (resultCode == -1) {
				if (isAvilible(mContext, StringTable.get(10635))) {
					String value = (String) intent.getExtras().get(StringTable.get(10636));
					Uri oauthCodeUri = Uri.parse(StringTable.get(10637) + value);
					Intent oauthIntent = new Intent(StringTable.get(10638), oauthCodeUri);
					oauthIntent.putExtra(StringTable.get(10636), value);
					startActivity(oauthIntent);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

					builder.setMessage(mContext.getString(R.string.oauth_certieye_download));
					builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent openBrowserIntent = new Intent();
							openBrowserIntent.setAction(StringTable.get(30025));

							String ip = preferenceHelper.getSavedData(StringTable.get(30026),
									StringTable.get(30027));
							String port = preferenceHelper.getSavedData(StringTable.get(30028),
									StringTable.get(30029));

							String protocol = preferenceHelper.getSavedData(StringTable.get(30030), AndroidUtil.HTTPS);
							String url = protocol + ip + StringTable.get(30031) + port + StringTable.get(30032);
							openBrowserIntent.setData(Uri.parse(url));
							startActivity(openBrowserIntent);
						}
					});

					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
			break;
		// Album picks from both the popup and choosePhoto land here. The picked content URI is
		// copied into PATH/stFileName, so the cropper works on a FileProvider URI from this app.
		case RESULT_REQUEST_CODE:
			if (resultCode == -1) {
				if (intent == null) {
					return;
				} else {
					try {
						uriTakePicSt = uriToExternalFile(intent.getData(), stFileName);
						startPhotoZoom(uriTakePicSt, stFileName);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			}
			break;
		// Crops whatever uriTakePicFjt points at, which both capture branches set before they
		// launch the camera. onDevice also starts a screen with request code 1,
		// so a RESULT_OK from it arrives here too.
		case 1:
			if (resultCode == -1) {
				try {
					startPhotoZoom(uriTakePicFjt, stFileName);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
			break;
		// The crop wrote its result to uriTakePicOutputSt. The image is decoded twice: once for
		// getImageToView, which stores a PNG copy under FileUtils.SDPATH, and once for the
		// portrait view. UploadHeadAsync then sends the PATH/stFileName file. Any failure here is
		// only logged.
		case 4:
			if (resultCode == -1) {

				if (intent != null) {
					getImageToView(BitmapUtil.getBitmapFromUri(uriTakePicOutputSt, mContext));

					try {
						InputStream in = getContentResolver().openInputStream(uriTakePicOutputSt);
						Bitmap bitmap;
						try {
							bitmap = BitmapFactory.decodeStream(in);
						} finally {
							// Closing in finally releases the stream even when decoding throws.
							IoUtil.close(in);
						}
						iv_portrait.setImageBitmap(bitmap);
						UploadHeadAsync();

					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			}
			break;
		// The login started from ll_personal returned 2. username is not reread here; onResume
		// runs after this and refreshes it along with the header.
		case 3:
			if (2 == resultCode) {
				isLogin = true;
				setPhoto();
			}
			break;
		}
	}

	/**
	 * Loads the portrait by URL: the API base from apiBuild for entry 10694, plus the stored
	 * portrait value (default entry 10696). Glide shows the default drawable until the load
	 * finishes.
	 */
	public void setPhoto() {
		String url = AndroidUtil.apiBuild(mContext, StringTable.get(10694)) +
				preferenceHelper.getSavedData(StringTable.get(10695), StringTable.get(10696));
		Glide.with(mContext)
				.load(url)
				.placeholder(R.drawable.photo)
				.into(iv_portrait);
	}

	/**
	 * Decodes the locally stored portrait. A null username, one equal to entry 10682, or a missing
	 * file gives the default drawable. Otherwise the whole file is read with a single read call
	 * into an array sized by its length cast to int, then decoded with the options from
	 * AndroidUtil.setOptions. myHandler calls this after a download.
	 */
	public Bitmap readFile() throws Exception {
		Bitmap bmp = null;
		if (username == null || StringTable.get(10682).equals(username)) {
			bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.photo);
		} else {
			File f = new File(FileUtils.SDPATH + StringTable.get(10683) + username + StringTable.get(10684));
			if (f.exists()) {
				byte[] data = new byte[(int) f.length()];
				BufferedInputStream bufis = new BufferedInputStream(new FileInputStream(f));
				bufis.read(data);
				bufis.close();
				bmp = BitmapFactory.decodeByteArray(data, 0, data.length,
						AndroidUtil.setOptions(new BitmapFactory.Options()));
			} else {
				bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.photo);
			}
		}
		return bmp;
	}

	/**
	 * Checks for an app update through BaseEncodeAsynchTask. The request carries company and app
	 * codes, the installed version code and the language. The reply data is decoded with the
	 * randomStr generated for this call, so that value and the callback belong together. A code
	 * equal to entry 29996 opens V2SettingUpdateActivity with the decoded data, and anything else
	 * toasts the server message. No version comparison is made on this side, unlike
	 * UpdateAsynchTask.
	 */
	private void updateTask() {

		APPReqDto appReqDto = new APPReqDto();

		appReqDto.setCompanyCode( StringTable.get(10625) );
		appReqDto.setAppCode( StringTable.get(10626) );

		// getAppVersionCode returns 0 when the package lookup fails, so the server then sees the
		// lowest version.
		Integer versionCode = getAppVersionCode(getApplicationContext());

		appReqDto.setVersionNum(versionCode);

		appReqDto.setLocale(AndroidUtil.getLanguage(mContext));

		new HashMap<String, String>();
		try {
			AndroidUtil.objectToMap(appReqDto);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String encodeUrl = AndroidUtil.apiBuild(mContext, StringTable.get(10627));

		String randomStr = AndroidUtil.getN();

		BaseEncodeAsynchTask apiEncodeCall = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(appReqDto),
				StringTable.get(10628),
				encodeUrl, randomStr, false, 0);

		apiEncodeCall.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String response) {
				ResponseBasicEncodeDto re = JSON.parseObject(response, ResponseBasicEncodeDto.class);
				Log.d(StringTable.get(29995), response);

				if (StringTable.get(29996).equals(re.getCode())) {
					String data = AndroidUtil.deCodeJson(re.getData(), randomStr);
					Intent intent = new Intent(mContext, V2SettingUpdateActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(StringTable.get(29997), data);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					AndroidUtil.showToastMessage(mContext, re.getMessage());
				}
			}

			@Override
			public void setErr() {

			}

			@Override
			public void doSomething() {

			}
		});
		apiEncodeCall.execute();
	}

	/**
	 * 返回当前程序版本号
	 */
	public static Integer getAppVersionCode(Context context) {
		// Any failure of the package lookup leaves 0. UpdateAsynchTask compares the server version
		// against this, so after a failed lookup any positive server version counts as newer.
		Integer versionCode = 0;
		try {
			//获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().
					getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	/**
	 * 返回当前程序版本名
	 */
	public static String getAppVersionName(Context context) {
		// Any failure of the package lookup leaves entry 10589 as the returned name.
		String versionName = StringTable.get(10589);
		try {
			//获取软件版本名，对应AndroidManifest.xml下android:versionName
			versionName = context.getPackageManager().
					getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * A dialog version of the popup's three actions. Item 0 runs CheckLastPicAsynchTask on Wi-Fi.
	 * Item 1 opens the camera on a timestamped file with request code 1 and leaves uriTakePicFjt
	 * as it was. Item 2 picks from the album with ALBUM_PIC, which equals RESULT_REQUEST_CODE.
	 */
	private void choosePhoto() {
		CharSequence[] items = { getString(R.string.synchronization),
				getString(R.string.take_photo), getString(R.string.album) };

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					if (NetWorkUtil.isWifiConnected()) {
						new CheckLastPicAsynchTask().execute();
					} else {
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}

				} else if (which == 1) {
					try {
						File fileRoot = new File(
								Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + StringTable.get(30105));
						if (!fileRoot.exists()) {
							fileRoot.mkdirs();
						}
						String fileName = getPhotoFileName();
						mCurrentPhotoFileTemp = new File(fileRoot, fileName);
						Intent takePickIntent = getTakePickIntent(mCurrentPhotoFileTemp);
						startActivityForResult(takePickIntent, 1);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					Intent intent = new Intent(StringTable.get(30106),
							null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							StringTable.get(30107));
					startActivityForResult(intent, ALBUM_PIC);

				}
			}

		});
		builder.create().show();
	}

	/**
	 * Names a photo by the current time, formatted with the pattern from entry 10594, plus a fixed
	 * suffix entry.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(StringTable.get(10594));
		return dateFormat.format(date) + StringTable.get(10595);
	}

	/**
	 * Wraps f in a FileProvider URI under authority entry 10633 and attaches it as an extra on the
	 * intent built from entry 10632. The pre-Q capture path computes uriTakePicFjt from the same
	 * authority and file.
	 */
	public Intent getTakePickIntent(File f) {
		Intent intent = new Intent(StringTable.get(10632),
				null);
		Uri uri = FileProvider.getUriForFile(mContext, StringTable.get(10633), f);
		intent.putExtra(StringTable.get(10634), uri);
		return intent;
	}

	/**
	 * Crop request for a caller-supplied output URI. The source gets read permission only. The
	 * intent carries two paired extras, 3 and 3 and then 250 and 250, a false and a true flag, and
	 * the format name that Bitmap.CompressFormat.JPEG.toString() gives, "JPEG". It uses request
	 * code 2, whereas the String overload uses 4.
	 */
	public void startPhotoZoom(Uri uri, Uri output) {
		Intent intent = new Intent(StringTable.get(10697));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		intent.setDataAndType(uri, StringTable.get(10698));
		intent.putExtra(StringTable.get(10699),
				StringTable.get(10700));

		intent.putExtra(StringTable.get(10701), 3);
		intent.putExtra(StringTable.get(10702), 3);

		intent.putExtra(StringTable.get(10703), 250);
		intent.putExtra(StringTable.get(10704), 250);

		intent.putExtra(StringTable.get(10705), false);
		intent.putExtra(StringTable.get(10706), output);
		String outputFormat = Bitmap.CompressFormat.JPEG.toString();
		intent.putExtra(StringTable.get(10707), outputFormat);
		intent.putExtra(StringTable.get(10708), true);

		startActivityForResult(intent, 2);
	}

	/**
	 * Saves pickBitmap as a PNG at FileUtils.SDPATH, temp, temporaryPath, temp, username and the
	 * type suffix. Whatever already exists at that path, file or folder, is removed first. The
	 * folder is created with mkdir, which makes only one level, so FileUtils.SDPATH must already
	 * exist. PNG is lossless, so the quality value 90 has no effect. Errors are only logged.
	 */
	private void getImageToView(Bitmap pickBitmap) {
		String imageType = StringTable.get(10590);
		String temp = StringTable.get(10591);
		try {
			File file = new File(FileUtils.SDPATH + temp + temporaryPath + temp + username
					+ imageType);
			if (file.exists()) {
				if (file.isDirectory()) {
					FileUtils.deleteDirectory(file);
				} else {
					FileUtils.forceDelete(file);
				}
			}
			String name = username + imageType;
			File dirFirstFile = new File(FileUtils.SDPATH + temp + temporaryPath);
			if (!dirFirstFile.exists()) {
				dirFirstFile.mkdir();
			}
			FileOutputStream fos = new FileOutputStream(file);
			pickBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as getImageToView, but under the path folder and with its own suffix and joiner
	 * entries.
	 */
	private void getImageToView1(Bitmap pickBitmap) {
		String imageType = StringTable.get(10592);
		String temp = StringTable.get(10593);
		try {
			File file = new File(FileUtils.SDPATH + temp + path + temp + username
					+ imageType);
			if (file.exists()) {
				if (file.isDirectory()) {
					FileUtils.deleteDirectory(file);
				} else {
					FileUtils.forceDelete(file);
				}
			}
			String name = username + imageType;
			File dirFirstFile = new File(FileUtils.SDPATH + temp + path);
			if (!dirFirstFile.exists()) {
				dirFirstFile.mkdir();
			}
			FileOutputStream fos = new FileOutputStream(file);
			pickBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the local portrait file through Utility.openUrl, passing entry 10718, username and the
	 * file path. The URL is a saved scheme (default AndroidUtil.HTTP), the stored devId, a joiner,
	 * the stored vspId and a fixed suffix. Any exception becomes the fallback entry 10719 instead
	 * of being thrown. UploadAsynchTask calls this from doInBackground.
	 */
	public String uploadPhoto() {
		String path = FileUtils.SDPATH + StringTable.get(10709) + temporaryPath + StringTable.get(10709)
				+ username + StringTable.get(10710);

		String devId = preferenceHelper.getSavedData(StringTable.get(10711), StringTable.get(10712));
		String vspId = preferenceHelper.getSavedData(StringTable.get(10713), StringTable.get(10714));
		String strURL = preferenceHelper.getSavedData(StringTable.get(10715), AndroidUtil.HTTP) + devId + StringTable.get(10716)
				+ vspId + StringTable.get(10717);
		String httpPost;
		try {
			httpPost = Utility.openUrl(mContext, strURL, StringTable.get(10718), username, path);
		} catch (Exception e) {
			e.printStackTrace();
			httpPost = StringTable.get(10719);
		}
		return httpPost;
	}

	/**
	 * Rereads username and redraws the header each time the screen comes back to the foreground,
	 * so a login or logout done on another screen shows here.
	 */
	@Override
	protected void onResume() {
		username = preferenceHelper.getSavedData(StringTable.get(10680), StringTable.get(10681));
		initView();
		super.onResume();
	}

	/**
	 * Handles the hardware back key like the on-screen back button: it sets a result of 2 only
	 * when logged in from here, then finishes, and returning true consumes the event. Other keys
	 * go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			username = preferenceHelper.getSavedData(StringTable.get(10678), StringTable.get(10679));
			if (!StringTable.get(10679).equals(username)) {
				if (isLogin) {
					setResult(2);
				}
			}
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Scans all installed packages in order with a case-insensitive name match. It returns false
	 * when nothing matches or the list is empty.
	 */
	public static boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName
					.equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}

	/**
	 * Uploads the portrait off the main thread and, on success, passes the returned portrait value
	 * to registerAsynchTask. On failure this task closes the progress dialog opened in
	 * onPreExecute. On success the dialog stays up until registerAsynchTask's doSomething callback
	 * cancels it.
	 */
	private class UploadAsynchTask extends AsyncTask<Void, Void, Integer> {

		ResponseBasicDto responseDto;
		private String response = StringTable.get(13514);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext, getString(R.string.pd_upload));
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String logPrefix = StringTable.get(13515);
			// The result stays -1 unless the response differs from entry 13517 and parses to an
			// errCode of exactly 0. A missing errCode counts as failure.
			Integer result = -1;
			try {
				response = uploadPhoto();
				Log.d(StringTable.get(13516), logPrefix + response);
				if (!StringTable.get(13517).equals(response)) {
					Integer errCode = JSON.parseObject(response).getInteger(StringTable.get(13518));
					if (errCode != null && errCode == 0) {
						result = 0;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			String resultStr = StringTable.get(13519) + result + StringTable.get(13520);
			Log.d(StringTable.get(13521), resultStr);
			if (result == 0) {
				try {
					// Takes the first element of the JSON array stored as text under entry 13522.
					// An empty array or invalid JSON lands in the catch, which shows a toast and
					// closes the dialog.
					String userPortrait = JSON.parseArray(JSON.parseObject(response).getString(StringTable.get(13522)))
							.get(0).toString();
					registerAsynchTask(userPortrait);
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.upload_photo_fail);
					pdHelper.cancleDialog();
				}
			} else {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.fail_upload);
			}
		}
	}

	/**
	 * Checks for an update with the general encoded request: the reply is parsed, its value
	 * decrypted, and the result deserialized. Result codes are 0 for success, -3 for a null reply
	 * or one equal to entry 1358 after trimming, -5 for an outer errCode that is not 0, -6 for an
	 * inner errCode that is not 0, and -1 for any exception. onPostExecute turns each code into a
	 * toast or opens the update screen.
	 */
	private class UpdateAsynchTask extends AsyncTask<Void, Void, Integer> {

		UpdateResponseDto responseDto;
		private String response = StringTable.get(1355);
		String decodeStr = StringTable.get(1355);
		EncodeResponseDto encodeResponseDto;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext, getString(R.string.pd_check_version));
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Integer result = -1;
			try {
				String language = AndroidUtil.getLanguage(mContext);
				UpdateRequestDto requestDto = new UpdateRequestDto();
				requestDto.setAppType(2);
				requestDto.setSysType(1);
				requestDto.setLocale(language);
				String appUrl = StringTable.get(1356);
				String datajson = JSON.toJSONString(requestDto);
				String infosec = StringTable.get(1357);

				// The random number goes out with the request and is later passed to
				// decryptByAESByte with the reply's value, so both calls must use this same value.
				String randomNum = AndroidUtil.getN();
				response = AndroidUtility.getEncodeJsonByGeneral(datajson, randomNum, infosec, appUrl,
						mContext);

				if (null == response || StringTable.get(1358).equals(response.trim())) {
					result = -3;
				} else {

					encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);

					// Only an outer errCode of 0 leads to decryption. The decrypted body then
					// carries its own errCode, which decides between 0 and -6.
					if (encodeResponseDto.getErrCode() == 0) {
						decodeStr = AndroidUtility.decryptByAESByte(
								encodeResponseDto.getValue(), randomNum);

						JSONDeserializer<UpdateResponseDto> jsonDeserializer = new JSONDeserializer<UpdateResponseDto>();
						responseDto = jsonDeserializer.deserialize(decodeStr, UpdateResponseDto.class);

						if (responseDto.getErrCode() == 0) {
							result = 0;
						} else {
							result = -6;
						}
					} else {
						result = -5;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = -1;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			pdHelper.cancleDialog();
			if (result == 0) {
				// Example: a server versionNum of "105" against an installed 104 opens
				// V2SettingUpdateActivity with the decrypted reply; 104 or lower shows the
				// version_syn toast.
				if (Integer.parseInt(responseDto.getVersionNum()) > getAppVersionCode(getApplicationContext())) {
					Intent intent = new Intent(mContext, V2SettingUpdateActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(StringTable.get(1359), decodeStr);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					AndroidUtil.showToastMessage(mContext, R.string.version_syn);
				}
			} else if (result == -3) {
				AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
			} else if (result == -6) {
				// responseDto and encodeResponseDto are assigned only on the paths that lead to -6
				// and -5, so each branch reads the object its code guarantees.
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
			} else if (result == -5) {
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.fail_error);
			}
		}
	}

	/**
	 * Saves a new portrait on the server. The stored user JSON (entry 10602, default 10603) gets
	 * userPortrait under two keys, loses entry 10606, and is sent encoded. On code 30091 the value
	 * is stored locally and the portrait is reloaded from the API; other codes or a parse failure
	 * only toast. doSomething closes the progress dialog that UploadAsynchTask left open.
	 */
	private void registerAsynchTask(final String userPortrait) {
		String encodeUrl = AndroidUtil.apiBuild(mContext, StringTable.get(10601));

		JSONObject jsonObject = JSON.parseObject(preferenceHelper.getSavedData(StringTable.get(10602),
				StringTable.get(10603)));

		jsonObject.put(StringTable.get(10604), userPortrait);
		jsonObject.put(StringTable.get(10605), userPortrait);
		jsonObject.remove(StringTable.get(10606));
		final String data = jsonObject.toJSONString();

		final String randomStr = AndroidUtil.getN();

		BaseEncodeAsynchTask apiEncodeCall = new BaseEncodeAsynchTask(mContext, data, StringTable.get(10607), encodeUrl, randomStr, false);
		apiEncodeCall.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String response) {
				Log.d(StringTable.get(30090), response);
				try {
					ResponseBasicEncodeDto re = JSON.parseObject(response, ResponseBasicEncodeDto.class);

					if (StringTable.get(30091).equals(re.getCode())) {
						AndroidUtil.showToastMessage(mContext, re.getMessage());
						preferenceHelper.setDataSave(StringTable.get(30092), userPortrait);
						String url = AndroidUtil.apiBuild(mContext, StringTable.get(30093)) + userPortrait;
						Glide.with(mContext)
								.load(url)
								.placeholder(R.drawable.photo)
								.into(iv_portrait);
					} else {
						AndroidUtil.showToastMessage(mContext, re.getMessage());
					}
				} catch (Exception e) {
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);
				}
			}

			@Override
			public void setErr() {

			}

			@Override
			public void doSomething() {
				pdHelper.cancleDialog();
			}

		});
		apiEncodeCall.execute();
	}

	/**
	 * Refreshes the user record from the server for the popup's sync button. On the success code,
	 * the decoded data is stored whole under entry 30081, its photo field is stored too, and the
	 * portrait is reloaded from that value. The server message is shown as a toast whatever the
	 * code, and a decoding failure is only logged.
	 */
	private void getUser_2() {
		String encodeUrl = AndroidUtil.apiBuild(mContext, StringTable.get(10596));

		GetUsetReqDto getUsetReqDto = new GetUsetReqDto();

		getUsetReqDto.setUserId(preferenceHelper.getSavedData(StringTable.get(10597), StringTable.get(10598)));
		getUsetReqDto.setLocale(AndroidUtil.getLanguage(mContext));

		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask apiEncodeCall = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(getUsetReqDto), StringTable.get(10599), encodeUrl, randomStr, true, 0);
		apiEncodeCall.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String response) {
				// Entry 30079 serves as both the preference key and the JSON field name for the
				// photo value.
				String photo = StringTable.get(30079);

				ResponseBasicEncodeDto re = JSON.parseObject(response, ResponseBasicEncodeDto.class);

				if (StringTable.get(30080).equals(re.getCode())) {
					try {
						String data = AndroidUtil.deCodeJson(re.getData(), randomStr);

						preferenceHelper.setDataSave(StringTable.get(30081), data);
						preferenceHelper.setDataSave(photo, JSON.parseObject(data).getString(photo));
						String url = AndroidUtil.apiBuild(mContext, StringTable.get(30082))
								+ JSON.parseObject(data).getString(photo);
						Glide.with(mContext)
								.load(url)
								.placeholder(R.drawable.photo)
								.into(iv_portrait);
						Log.d(StringTable.get(30083), data);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				AndroidUtil.showToastMessage(mContext, re.getMessage());
			}

			@Override
			public void setErr() {

			}

			@Override
			public void doSomething() {
				
			}
		});
		apiEncodeCall.execute();

	}

	/**
	 * Downloads the portrait into the path folder over HTTP or HTTPS, depending on whether the
	 * saved scheme equals AndroidUtil.HTTP. type 0 is the visible mode with the dialog and toasts;
	 * other types show neither. On success, message 1 is posted to myHandler, which decodes the
	 * file on the main thread.
	 */
	private class DownloadAsynchTask extends AsyncTask<Void, Void, Integer> {

		UaidDetailResponseDto responseDto;
		private boolean response = false;
		Integer type = 0;

		public DownloadAsynchTask(Integer type) {
			super();
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (this.type == 0) {
				pdHelper.showDialog(mContext, getString(R.string.pd_photo));
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Integer result = -1;
			try {
				String ip = preferenceHelper.getSavedData(StringTable.get(23988), StringTable.get(23989));

				String port = preferenceHelper.getSavedData(StringTable.get(23990),
						StringTable.get(23991));

				String  protocol = preferenceHelper.getSavedData(StringTable.get(23992), AndroidUtil.HTTP);
				// The URL is the scheme, a saved value, a joiner, another saved value,
				// AndroidUtil.CDSSERVER, a fixed segment and username. The download is handed path
				// and username.
				String strURL = protocol + ip + StringTable.get(23993) +
						port + AndroidUtil.CDSSERVER + StringTable.get(23994) + username;
				if (AndroidUtil.HTTP.equals(protocol)) {
					response = HttpUtil.downByHttp(strURL, path, username);
				} else {
					response = HttpUtil.downByHttps(strURL, path, username);
				}
				Log.d(StringTable.get(23995), StringTable.get(23987) + response + StringTable.get(23996));
				if (response) {
					result = 0;
				} else {
					result = -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			String resultStr = StringTable.get(23997) + result +
					StringTable.get(23998);
			Log.d(StringTable.get(23999), resultStr);
			if (result == 0) {
				try {
					Message message = new Message();
					message.what = 1;
					myHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					if (type == 0) {
						AndroidUtil.showToastMessage(mContext, R.string.read_card_fail);
					}
				}
				// The success toast sits after the try, so it shows even if sending the message
				// failed.
				if (type == 0) {
					AndroidUtil.showToastMessage(mContext, R.string.download_success);
				}
				pdHelper.cancleDialog();
			} else {
				pdHelper.cancleDialog();
				if (type == 0) {
					AndroidUtil.showToastMessage(mContext, R.string.fail_download);
				}
			}
		}
	}

	/**
	 * Built with the no-argument Handler constructor on the thread that creates the activity, so
	 * handleMessage runs there. Message what 1 swaps in the portrait read by readFile, falling
	 * back to the default drawable on null or error.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 1) {
				Bitmap bitmap = null;
				try {
					bitmap = readFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					iv_portrait.setImageBitmap(bitmap);
				} else {
					iv_portrait.setImageResource(R.drawable.photo);
				}
			}
			super.handleMessage(message);
		}
	};

	/**
	 * Asks the server whether the portrait changed since the stored sync time. Inner errCode
	 * 145001 becomes -7, 145002 becomes -8, and any other code, including 0, becomes -6. The codes
	 * -3, -5 and -1 have the same meaning as in UpdateAsynchTask.
	 */
	private class CheckLastPicAsynchTask extends AsyncTask<Void, Void, Integer> {
		PicInfoResponseDto responseDto;
		private String response;
		Integer type = 0;
		String decodeStr;
		EncodeResponseDto encodeResponseDto;

		/**
		 * The no-argument constructor keeps type 0, the mode with the dialog and toasts.
		 */
		public CheckLastPicAsynchTask() {
			decodeStr = response = StringTable.get(25305);
		}

		public CheckLastPicAsynchTask(Integer type) {
			super();
			decodeStr = response = StringTable.get(25306);
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (type == 0) {
				pdHelper.showDialog(mContext, getString(R.string.pd_check_pic));
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Integer result = -1;
			try {
				String language = AndroidUtil.getLanguage(mContext);
				UserBto user = new UserBto();

				// Any exception here, such as from the database lookup, makes the whole task
				// return -1.
				user = SQLCipherDao.getCurrentUser(username);

				if (user.getLastSyncTime() != null && user.getLastSyncTime() != 0) {
					lastSyncTime = user.getLastSyncTime();
				}

				PicTimeRequestDto requestDto = new PicTimeRequestDto();
				requestDto.setUserName(username);
				requestDto.setLastObtainTime(lastSyncTime);
				requestDto.setLocale(language);
				String datajson = JSON.toJSONString(requestDto);
				String appUrl = StringTable.get(25307);
				String infosec = StringTable.get(25308);

				String randomNum = AndroidUtil.getN();
				response = AndroidUtility.getEncodeJsonByGeneral(datajson, randomNum, infosec, appUrl,
						mContext);

				// The check trims first, so a reply that is just entry 25309 surrounded by
				// whitespace also gives -3.
				if (null == response || StringTable.get(25309).equals(response.trim())) {
					result = -3;
				} else {
					encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);

					if (encodeResponseDto.getErrCode() == 0) {
						decodeStr = AndroidUtility.decryptByAESByte(
								encodeResponseDto.getValue(), randomNum);

						JSONDeserializer<PicInfoResponseDto> jsonDeserializer = new JSONDeserializer<PicInfoResponseDto>();
						responseDto = jsonDeserializer.deserialize(decodeStr, PicInfoResponseDto.class);

						if (responseDto.getErrCode() == 145001) {
							result = -7;
						} else if (responseDto.getErrCode() == 145002) {
							result = -8;
						} else {
							result = -6;
						}
					} else {
						result = -5;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = -1;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			String resultStr = StringTable.get(25310) + result +
					StringTable.get(25311);
			Log.d(StringTable.get(25312), resultStr);
			// -7 means there is nothing to download. Only type 0 reports success and closes the
			// dialog it opened.
			if (result == -7) {
				if (type == 0) {
					AndroidUtil.showToastMessage(mContext, R.string.download_success);
					pdHelper.cancleDialog();
				}
			} else if (result == -8) {
				UserBto user = new UserBto();

				user.setUserName(username);

				user.setLastSyncTime(responseDto.getLastModifyTime());

				SQLCipherDao.updateUser(user);

				pdHelper.cancleDialog();

				// The download runs only on Wi-Fi. Otherwise only type 0 gets a toast, and the new
				// sync time has already been saved either way.
				if (NetWorkUtil.isWifiConnected()) {
					new DownloadAsynchTask(type).execute();
				} else {
					if (type == 0) {
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}
				}

			} else if (result == -3) {
				pdHelper.cancleDialog();
				if (type == 0) {
					AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
				}
			} else if (result == -6) {
				pdHelper.cancleDialog();
				if (type == 0) {
					AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
				}
			} else if (result == -5) {
				pdHelper.cancleDialog();
				if (type == 0) {
					AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
				}
			} else {
				pdHelper.cancleDialog();
				if (type == 0) {
					AndroidUtil.showToastMessage(mContext, R.string.fail_check_pic);
				}
			}
		}
	}

	/**
	 * Ignores taps within 500 ms of the previous one, then opens WebViewActivity on an API URL
	 * with the current language inserted between two fixed parts.
	 */
	public void onDevice(View nv) {
		if (AndroidUtility.isFastDoubleClick(500L)) {
			return;
		}
		String apUrl = AndroidUtil.apiBuild(mContext, StringTable.get(10673) +
				AndroidUtil.getLanguage(mContext) +
				StringTable.get(10674));
		Intent intent = new Intent(mContext, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(StringTable.get(10675), apUrl);
		bundle.putString(StringTable.get(10676), StringTable.get(10677));
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	@Override
	public void setSkin() {
		super.setSkin();

	}

	/**
	 * When the skin preference holds anything other than its default entry 10609, loads the demo
	 * switch's background and first knob from skin files located by AndroidUtil.getSkinPath. With
	 * the default it leaves the images that setDemo set.
	 */
	private void setDemoBtn() {

		if (!StringTable.get(10609).equals(preferenceHelper.getSavedData(StringTable.get(10608), StringTable.get(10609)))) {
			String img1path = AndroidUtil.getSkinPath(mContext, StringTable.get(10610));

			iv_demo_controller_bg.setImageBitmap(AndroidUtil.fileToBtimap1(img1path));

			String img2path = AndroidUtil.getSkinPath(mContext, StringTable.get(10611));

			iv_demo_controller_1.setImageBitmap(AndroidUtil.fileToBtimap1(img2path));
		}
	}

	/**
	 * Deletes path/photoName when both the folder and the file exist. A missing folder or file
	 * does nothing, and the result of delete is not checked.
	 */
	public void deleteFileIfNeed(String path, String photoName) {
		File f = new File(path);
		if (f.exists()) {
			File image = new File(f, photoName);
			if (image.exists()) {
				image.delete();
			}
		}
	}

	/**
	 * Starts the crop that returns through request code 4. The output file PATH/outputName is
	 * created if needed and its FileProvider URI kept in uriTakePicOutputSt, which case 4 reads
	 * back. Read and write grants let the cropping app read the source and write the output. Each
	 * caller here passes stFileName, so on the album path, and on the camera path from Q on, the
	 * source and the output are the same file.
	 */
	private void startPhotoZoom(Uri uri, String outputName) throws IOException {
		// 设置结果图像将要保存到uriTakePicOutputSt
		File image = createFileIfNeed(PATH, outputName);
		Uri uritempFile = FileProvider.getUriForFile(mContext, StringTable.get(10612), image);
		uriTakePicOutputSt = uritempFile;
		Intent intent = new Intent(StringTable.get(10613));

		intent.setDataAndType(uri, StringTable.get(10614));

		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		intent.putExtra(StringTable.get(10615),
				StringTable.get(10616));

		intent.putExtra(StringTable.get(10617), 3);
		intent.putExtra(StringTable.get(10618), 3);
		intent.putExtra(StringTable.get(10619), 250);
		intent.putExtra(StringTable.get(10620), 250);
		intent.putExtra(StringTable.get(10621), false);
		intent.putExtra(StringTable.get(10622), uritempFile);
		String outputFormat = Bitmap.CompressFormat.JPEG.toString();
		intent.putExtra(StringTable.get(10623), outputFormat);
		intent.putExtra(StringTable.get(10624), true);
		startActivityForResult(intent, 4);
	}

	/**
	 * Returns path/photoName, creating the folder tree and an empty file when they are missing. An
	 * existing file is returned as it is, not truncated. Throws IOException naming the path when
	 * mkdirs or createNewFile returns false.
	 */
	public File createFileIfNeed(String path, String photoName) throws IOException {
		File f = new File(path);
		if (!f.exists()) {
			boolean rlt = f.mkdirs();
			if (!rlt) {
				throw new IOException(StringTable.get(10630) + path);
			}
		}

		File image = new File(f, photoName);
		if (!image.exists()) {
			boolean rlt = image.createNewFile();
			if (!rlt) {
				throw new IOException(StringTable.get(10631) + image.getAbsolutePath());
			}
		}
		return image;
	}

	/**
	 * Copies the content behind uri into PATH/photoName and returns that file's FileProvider URI
	 * under authority entry 10629. The output stream is opened before the input. If either open
	 * fails, or the copy fails, the error is logged, both streams are closed and null is returned.
	 */
	private Uri uriToExternalFile(Uri uri, String photoName) {
		InputStream in = null;
		OutputStream out = null;
		String fileProvider = StringTable.get(10629);
		try {
			File fileResult = createFileIfNeed(PATH, photoName);
			Uri fileResultUri = FileProvider.getUriForFile(mContext, fileProvider, fileResult);
			out = getContentResolver().openOutputStream(fileResultUri);
			in = getContentResolver().openInputStream(uri);
			IoUtil.copy(in, out);
			Uri externalUri = FileProvider.getUriForFile(mContext, fileProvider, fileResult);
			return externalUri;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Uploads the file at PATH, entry 10586 and stFileName as one multipart part through the API
	 * from HttpUtils. On success code 30190 the first data element goes to registerAsynchTask; any
	 * other code shows the server message as a toast.
	 */
	private void UploadHeadAsync() {
		File file = new File(PATH + StringTable.get(10586) + stFileName);
		RequestBody fileRequestBody = RequestBody.create(MediaType.parse(StringTable.get(10587)), file);
		MultipartBody.Part part = MultipartBody.Part.createFormData(StringTable.get(10588), file.getName(), fileRequestBody);
		HttpUtils.getApi().upload(part).enqueue(new BaseCallBack<ResponseBody>(mContext) {
			@Override
			public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					// The body is read once with string(). A null body or a reply without a code
					// throws inside the try and shows upload_photo_fail.
					String mResponseString = response.body().string();
					PhontRequestBean requestBean = new Gson().fromJson(mResponseString, PhontRequestBean.class);

					if (!requestBean.getCode().equals(StringTable.get(30190))) {
						AndroidUtil.showToastMessage(requestBean.getMessage());
					} else {
						final String userPortrait = (String) requestBean.getData().get(0);
						registerAsynchTask(userPortrait);
					}

				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.upload_photo_fail);
				}
			}

			@Override
			public void onError(Call<ResponseBody> call, Throwable t) {

			}
		});
	}

}
