/*
 * Lets a user register a product by taking a photo, picking a registration date and adding an
 * optional remark, then sends these to the backend in two steps. Tapping the photo area or the
 * retake button starts an activity for result with a FileProvider URI to a new timestamped file,
 * and onActivityResult shows that file and sets hasPhoto. The register button, gated by
 * checkParams, runs UploadAsynchTask, which uploads photoFileTemp on a background thread and pulls
 * an image reference from the reply. On success that reference, uaid, the date and the remark go
 * to productRegisterAsynchTask, whose callback returns decoded data to the caller with RESULT_OK
 * and finishes. The progress dialog opened before the upload stays up across both steps until the
 * upload fails or the second task's callback cancels it.
 */
package com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.gmp.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.gmp.content.model.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.gmp.content.model.gmp.GMPProductRegisterReqDto;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.Bimp;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.Utility;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GMPProductRegisterActivity extends Base1Activity {
	/**
	 * Assigned a new file each time a photo is requested; the result branch for request code 1
	 * displays it and uploadPhoto reads it, and hasPhoto is set only after it has been assigned on
	 * that path.
	 */
	private File photoFileTemp = null;
	private File photoFile = null;
	private Uri photoUri;
	/**
	 * Request code for the photo intent; onActivityResult matches it through the literal case 1,
	 * so the two must change together.
	 */
	private final int PHOTO = 1;
	/**
	 * Request code of the branch in onActivityResult that decodes photoUri, writes it under
	 * temporaryPath and shows it.
	 */
	private final int PHOTO_ZOOM = 4;
	private ImageView iv_photo;
	private LinearLayout ll_photo;
	private Button btn_product_register, btn_rephotograph_photo;
	private CheckBox cb_agree;
	private TextView tv_agree_detail;
	private TextView tv_title;
	private EditText et_interpretation;
	private TextView tv_date;
	private String photoName = StringTable.get(5079);
	private String	temporaryPath = StringTable.get(5080);
	/**
	 * Set only once a photo result arrives; checkParams blocks registration while false, and a tap
	 * on iv_photo starts a photo only while false, so later retakes go through
	 * btn_rephotograph_photo.
	 */
	private boolean hasPhoto = false;
	/**
	 * uaid keeps this default unless onCreate finds extras, and it is sent unchanged in the
	 * registration request.
	 */
	private String uaid = StringTable.get(5081), img = uaid;
	/**
	 * One shared instance formats the initial and fallback dates and parses tv_date back when the
	 * picker opens.
	 */
	SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(5082));
	String limitedLiabilityWarranty = StringTable.get(5083);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gmp_product_register);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			// Bundle.getString yields null when the key is absent, and that null then replaces the
			// default uaid.
			uaid = bundle.getString(StringTable.get(5099));
		}
		init();
		// Only shows an alert through AndroidUtil.writeAlert when the permission is not granted;
		// init has already run, and the screen stays usable either way.
		if (mActivity.checkSelfPermission(StringTable.get(5100)) != PackageManager.PERMISSION_GRANTED) {
            AndroidUtil.writeAlert(mContext);
        }

	}

	private void init() {
		tv_title = (TextView) $(R.id.tv_head);
		tv_title.setText(R.string.title_gmp_product_register);

		et_interpretation = (EditText) $(R.id.et_interpretation);
		tv_date = (TextView) $(R.id.tv_date);
		tv_date.setText(formatDate.format(new Date()));
		tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// getCurrentFocus is null when no view has focus, and the resulting exception
					// is caught so the picker still opens.
					InputMethodManager manager = (InputMethodManager) getSystemService(StringTable.get(1307));
					manager.hideSoftInputFromWindow(GMPProductRegisterActivity.this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch(Exception e) {
					e.printStackTrace();
				}

				Calendar c = Calendar.getInstance();
				try {
					// If the text cannot be parsed with formatDate, the exception is printed and
					// the calendar keeps the current date, so the picker opens on today.
					c.setTime(formatDate.parse(tv_date.getText().toString().trim()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				DatePickerDialog dialog = new MyDatePickDialog(mContext ,new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
						// DatePicker months are zero-based, so month 0 and day 3 produce the text
						// with 1 and 3 between the separators; no zero padding is added, so this
						// text can differ from what formatDate produces.
						tv_date.setText(year + StringTable.get(14851) + (month + 1) + StringTable.get(14851) + dayOfMonth);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
				// Caps the picker at the current moment so no future registration date can be
				// chosen.
				dialog.getDatePicker().setMaxDate(new Date().getTime());
				dialog.show();
			}
		});
		tv_agree_detail = (TextView) $(R.id.tv_agree_detail);
		tv_agree_detail.setOnClickListener(this);
		ll_photo = (LinearLayout) $(R.id.ll_photo);
		btn_rephotograph_photo = (Button) $(R.id.btn_rephotograph_photo);
		btn_rephotograph_photo.setOnClickListener(this);
		btn_product_register = (Button) $(R.id.btn_product_register);
		btn_product_register.setOnClickListener(this);
		cb_agree = (CheckBox) $(R.id.cb_agree);
		cb_agree.setOnClickListener(this);
		iv_photo = (ImageView)$(R.id.iv_photo);
		iv_photo.setOnClickListener(this);
	}

	/**
	 * Hides a part of the DatePicker, looked up by its system resource id.
	 *
	 * @param root
	 *            DatePicker
	 */
	public static void hidePicker(DatePicker root) {
		try {
			// getIdentifier returns 0 when no such system resource exists, which skips the direct
			// lookup.
			int spinnerId = Resources.getSystem().getIdentifier(StringTable.get(5087), StringTable.get(5088), StringTable.get(5089));
			if (spinnerId != 0) {
				View spinner = root.findViewById(spinnerId);
				if (spinner != null) {
					spinner.setVisibility(View.GONE);
					return;
				}
			}

			// reflective fallback without resolved fields
			Field hiddenField = null;
			Field shownField = null;
			Field otherShownField = null;
			if (hiddenField == null || shownField == null || otherShownField == null) {
				return;
			}
			hiddenField.setAccessible(true);
			shownField.setAccessible(true);
			otherShownField.setAccessible(true);
			View hiddenView = (View) hiddenField.get(root);
			View shownView = (View) shownField.get(root);
			View otherShownView = (View) otherShownField.get(root);
			hiddenView.setVisibility(View.GONE);
			shownView.setVisibility(View.VISIBLE);
			otherShownView.setVisibility(View.VISIBLE);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_product_register) {
			String regDate = tv_date.getText().toString().trim();
			String nowDate = formatDate.format(new Date());
			// checkParams only requires a photo; the date and remark are not validated.
			if(checkParams()) {
				if(TextUtils.isEmpty(regDate)) {
					// Falls back to today's date in formatDate form when the date text was
					// cleared.
					regDate = nowDate;
				}
				new UploadAsynchTask(regDate).execute();
			}
		}
		else if(id == R.id.cb_agree) {
			// Checking the box switches the button drawable and makes it clickable; unchecking
			// swaps the drawable back and disables clicks.
			if (cb_agree.isChecked()) {
				btn_product_register.setBackground(getResources().getDrawable(R.drawable.btn_schaeffler_gray));
				btn_product_register.setClickable(true);
		 	} else {
				btn_product_register.setBackground(getResources().getDrawable(R.drawable.btn_schaeffler_register));
		 		btn_product_register.setClickable(false);
		 	}
		}
		else if(id == R.id.iv_photo) {
			if (!hasPhoto) {
                try {
                    // The folder is created on first use, and each tap names a new file by
                    // timestamp, so earlier photos stay on disk.
                    File vFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + StringTable.get(5096));
                    if (!vFile.exists()) {//如果不存在
                        vFile.mkdirs();//创建文件夹
                    }
                    photoFileTemp = new File(vFile, getPhotoFileName());
                    // ActivityNotFoundException arises when no installed activity handles the
                    // intent; it is only printed, and hasPhoto stays unchanged.
                    startActivityForResult(getTakePickIntent(photoFileTemp), PHOTO);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
			}
		}
		else if(id == R.id.btn_rephotograph_photo) {
			// Unlike the iv_photo tap, retaking does not check hasPhoto and always points
			// photoFileTemp at a fresh file.
			try {
				File vFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + StringTable.get(5096));
				if (!vFile.exists()) {//如果不存在
					vFile.mkdirs();//创建文件夹
				}
				photoFileTemp = new File(vFile, getPhotoFileName());
				startActivityForResult(getTakePickIntent(photoFileTemp), PHOTO);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if(id == R.id.tv_agree_detail) {
			Bundle bundle = new Bundle();
			bundle.putString(StringTable.get(5097), limitedLiabilityWarranty);
			String action = getString(R.string.title_agree_detail);
			bundle.putString(StringTable.get(5098), action);
			// WebViewActivity receives the warranty string and the localized title under the two
			// bundle keys.
			ActivityUtils.startActivity(mContext, WebViewActivity.class, bundle);
		}
	}

	@SuppressLint("SdCardPath")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String openFile = StringTable.get(5095);

		switch (requestCode) {
		case 1:

			if (resultCode == Activity.RESULT_OK) {
				try {
					// Memory and disk caches are skipped so the image is always decoded from the
					// file itself rather than from an earlier cached picture.
					Glide.with(this)
							.load(photoFileTemp)
							.centerCrop()
							.skipMemoryCache(true)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(iv_photo);
					hasPhoto = true;
					// Hides the placeholder and shows the retake button, matching the hasPhoto
					// state.
					ll_photo.setVisibility(View.GONE);
					btn_rephotograph_photo.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case PHOTO_ZOOM:
			// The zoom result is read from photoUri, not from data, which is only checked for
			// null.
			if (resultCode == Activity.RESULT_OK  && data != null) {
				try {
					Bitmap bitmap = BitmapUtil.getBitmapFromUri(photoUri, mContext);

					getImageToView(bitmap, photoName);

					// Built from the same SDPATH, temporaryPath and photoName pieces that
					// getImageToView uses for the file it just wrote.
					String path = FileUtils.SDPATH + openFile + temporaryPath + openFile + photoName;
					File imageFile_ = new File(path);
					Glide.with(this)
							.load(imageFile_)
							.skipMemoryCache(true)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(iv_photo);
					hasPhoto = true;
					ll_photo.setVisibility(View.GONE);
					btn_rephotograph_photo.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 12:
			// Result codes 11 and 12 from the activity started with request 12 are passed on to
			// this activity's caller before finishing; any other code is ignored.
			if (resultCode == 11) {
				this.setResult(11);
				this.finish();
			} else if (resultCode == 12) {
				this.setResult(12);
				this.finish();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Output image setting
	 *
	 * @param source
	 * @param photoName
	 */
	private void getImageToView(Bitmap source, String photoName)
			throws Exception {
		String openFile = StringTable.get(5084);
		File imageFile = new File(FileUtils.SDPATH + openFile + temporaryPath
				+ openFile + photoName);
		// Removes whatever already occupies the target path, file or directory, so the stream
		// below always creates a fresh file.
		if (imageFile.exists()) {
			if (imageFile.isDirectory()) { // 目录
				FileUtils.deleteDirectory(imageFile);
			} else { // 文件
				FileUtils.forceDelete(imageFile);
			}
		}

		File imageDir = new File(FileUtils.SDPATH + openFile + temporaryPath);
		// mkdir creates only the last path level, so the parent under SDPATH must already exist or
		// opening the stream throws.
		if (!imageDir.exists()) { // 文件夹不存在
			imageDir.mkdir(); // 新建文件夹
		}

		FileOutputStream out = new FileOutputStream(imageFile);
		// PNG is lossless, so the quality value 90 has no effect on the output.
		source.compress(Bitmap.CompressFormat.PNG, 90, out);
		out.flush();
		out.close();
	}
	/**
	 * Naming the photo file
	 *
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(StringTable.get(5085));
		// The name is the current time formatted with a fixed pattern plus a fixed suffix, so each
		// request normally gets a distinct file.
		return dateFormat.format(date) + StringTable.get(5086);
	}
	/**
	 * Get intent value of take photo
	 *
	 * @param f
	 *            图片存储的地址
	 * @return
	 */
	public Intent getTakePickIntent(File f) {
		Intent intent = new Intent(StringTable.get(5092), null);
		// FileProvider turns the file into a content URI under the given authority, so the started
		// activity gets a URI instead of a raw file path.
		Uri uri = FileProvider.getUriForFile(mContext, StringTable.get(5093), f);
		intent.putExtra(StringTable.get(5094), uri);
		return intent;
	}

	/**
	 * Starts the photo zoom activity for the given image
	 *
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri, Uri imageUri, int requestCode) {
		Intent intent = new Intent(StringTable.get(5105));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, StringTable.get(5106));
		// Numeric and boolean extras are passed unchanged under keys from StringTable; the output
		// goes to imageUri, and the result returns to onActivityResult under requestCode.
		intent.putExtra(StringTable.get(5107), StringTable.get(5108));
		intent.putExtra(StringTable.get(5109), 492);
		intent.putExtra(StringTable.get(5110), 291);
		intent.putExtra(StringTable.get(5111), 984);
		intent.putExtra(StringTable.get(5112),  582);
		intent.putExtra(StringTable.get(5113), false);
		intent.putExtra(StringTable.get(5114), imageUri);
		intent.putExtra(StringTable.get(5115),
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(StringTable.get(5116), true);
		startActivityForResult(intent, requestCode);
	}

	private boolean checkParams(){
		boolean flag = true;
		// Shows a toast asking for the product photo and returns false when no photo has been
		// taken yet.
		if(!hasPhoto){
			flag = false;
			AndroidUtil.showToastMessage(mContext, R.string.tv_product_photo);
		}
		return flag;
	}

	/* Uploads the taken photo to the backend */
	public String uploadPhoto(String photoName) {
		String openFile = StringTable.get(5117);
		String filePath = FileUtils.SDPATH + openFile + temporaryPath
				+ openFile + photoName;
		String url = AndroidUtil.apiBuild(mContext, StringTable.get(5118));
		String response;
		try {
			// Blocking network call; it is only invoked from doInBackground. The bytes come from
			// photoFileTemp through Bimp.revitionImageSize, sent with username from the base
			// activity.
			response = Utility.openUrl(mContext, url, StringTable.get(5119), username,
					Bimp.revitionImageSize(photoFileTemp.getAbsolutePath()));
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure a fixed string from StringTable is returned instead of a server
			// reply, and doInBackground compares the response with a fixed string before parsing.
			response = StringTable.get(5120);
		}
		return response;
	}

	private class UploadAsynchTask extends AsyncTask<Void, Void, Integer> {
		private String response = StringTable.get(28636);
		ResponseBasicDto responseDto;
		String img = response;
		String dateLong;

		public UploadAsynchTask(String dateLong) {
			this.dateLong = dateLong;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Opened here but not closed on success of the upload; it stays until onPostExecute
			// fails or the registration callback cancels it.
			pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String tag = StringTable.get(28637);
			String responsePrefix = StringTable.get(28638);
			// Stays -1 unless the reply's code matches the expected value, so any parse error or
			// missing field also counts as failure.
			int result = -1;
			try {
				long starTime = System.currentTimeMillis();
				response = uploadPhoto(photoName);
				Log.d(tag, (System.currentTimeMillis() - starTime)
						+ StringTable.get(28639));
				Log.d(tag, responsePrefix + response);
				if(!StringTable.get(28640).equals(response)) {
					String respCode = JSON.parseObject(response).get(StringTable.get(28641)).toString();
					// Takes the first element of the array held under the image key; an empty
					// array or a missing key throws and is caught, leaving result at -1.
					img = JSON.parseArray(JSON.parseObject(response).getString(StringTable.get(28642))).get(0).toString();
					if(StringTable.get(28643).equals(respCode)) {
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
			Log.d(TAG, StringTable.get(28644) + result
					+ StringTable.get(28645));
			if(result == 0) {
				// Runs the second step on the UI thread with the image reference taken from the
				// upload reply.
				productRegisterAsynchTask(img,dateLong);
			} else {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.fail_upload);
			}
		}
	}

	private void productRegisterAsynchTask(String prodImage,String regDate) {
		String url = AndroidUtil.apiBuild(mContext, StringTable.get(5090));
		GMPProductRegisterReqDto productReqDto = AndroidUtil.setData(new GMPProductRegisterReqDto());
		productReqDto.setUaid(uaid);
		productReqDto.setProdImage(prodImage);
		productReqDto.setRegDate(regDate);
		productReqDto.setRemark(et_interpretation.getText().toString().trim());
		String str = JSON.toJSONString(productReqDto);

		long starTime = System.currentTimeMillis();
		// The same random string is sent with the encoded request and used to decode the reply
		// data, so both must come from this one call.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(mContext, str,
				StringTable.get(5091), url, randomStr, false);
		asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String result) {
				String tag = StringTable.get(1321);
				Log.d(tag, result);
				Log.d(tag,
						(System.currentTimeMillis() - starTime)
								+ StringTable.get(1322));
				try {
					ResponseBasicEncodeDto responseBasicDto = (ResponseBasicEncodeDto) JSON
							.parseObject(result, ResponseBasicEncodeDto.class);
					if (StringTable.get(1323).equals(responseBasicDto.getCode())) {
						// Only a reply with the expected code is decoded; its message is shown
						// either way.
						String decodedResult = AndroidUtil.deCodeJson(responseBasicDto.getData(), randomStr);
						AndroidUtil.showToastMessage(mContext, responseBasicDto.getMessage());
						Intent intent1 = new Intent();
						intent1.putExtra(StringTable.get(1324), decodedResult);
						// Hands the decoded reply back to the activity that started this screen
						// and closes it.
						setResult(RESULT_OK, intent1);
						finish();
					} else {
						AndroidUtil.showToastMessage(mContext, responseBasicDto.getMessage());
					}
				} catch (Exception e) {
					// A reply that is not valid JSON for ResponseBasicEncodeDto lands here and
					// shows a generic error.
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);
				}
			}

			@Override
			public void doSomething() {
				// Cancels the progress dialog opened in UploadAsynchTask.onPreExecute after the
				// upload succeeded.
				pdHelper.cancleDialog();
			}

			@Override
			public void setErr() { }
		});
		asynchTask.execute();
	}

	@Override
	public void setSkin() {
		String KEY_SKIN = StringTable.get(5101);
		String KEY_SKINTONE = StringTable.get(5102);
		super.setSkin();
		try {
			// When the saved value under the first key differs from KEY_SKINTONE, a saved color
			// string is applied to both buttons; otherwise both get main_red.
			if (!KEY_SKINTONE.equals(preferenceHelper.getSavedData(StringTable.get(5103), KEY_SKINTONE))) {
				String skinTone = preferenceHelper.getSavedData(KEY_SKIN, StringTable.get(5104));
				Log.d(KEY_SKIN, skinTone + KEY_SKINTONE);
				// Color.parseColor throws for a malformed string; the catch below then leaves the
				// buttons with their earlier background.
				btn_product_register.setBackgroundColor(Color.parseColor(skinTone));
				btn_rephotograph_photo.setBackgroundColor(Color.parseColor(skinTone));
			} else {
				btn_product_register.setBackgroundColor(getResources().getColor(R.color.main_red));
				btn_rephotograph_photo.setBackgroundColor(getResources().getColor(R.color.main_red));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// DatePickerDialog that does nothing on date changes and on stop
	public static class MyDatePickDialog extends DatePickerDialog {

		public MyDatePickDialog(Context context,
				android.app.DatePickerDialog.OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		public MyDatePickDialog(Context context, int theme,
				android.app.DatePickerDialog.OnDateSetListener listener,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, theme, listener, year, monthOfYear, dayOfMonth);
		}

		/**
		 * The empty override replaces DatePickerDialog's own onStop handling.
		 */
		protected void onStop() {

		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month,
				int dayOfMonth) {

		}
	}

}
