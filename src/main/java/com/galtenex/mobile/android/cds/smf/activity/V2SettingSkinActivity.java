/*
 * Lets the user pick a skin choice, tracked in the type field and shown by swapping the four check
 * images between skin_sel and skin_unsel. Tapping iv_ok acts on type: 1 and 2 post a message
 * straight to myHandler, 3 opens V2DialogSkinPwdActivity and checks its reply in onActivityResult,
 * 4 opens passwordDialog, and any other value just closes the screen. myHandler is the one place
 * that applies a choice: it sets the static AndroidUtil.SKIN and LOGO, saves both through
 * PreferenceHelper, and finishes. controlButtom sets whether layouts 3 and 4 can be clicked, based
 * on a saved preference.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.widget.GenControl;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

/**
 * 皮肤中心
 */
public class V2SettingSkinActivity extends Base1Activity {
	private TextView tv_head;
	private ImageView back, iv_ok, check3, check4, check6,check8;
	private Button ok;
	/**
	 * Stays 0 until a layout is tapped. The check images drawn in onCreate from saved data do not
	 * change it, so pressing iv_ok without tapping a layout closes the screen without saving
	 * anything.
	 */
	private int type = 0;
	private Context mContext;
	PreferenceHelper preferenceHelper;
	// 验证密码
	public EditText pwd;
	/**
	 * Set to true by myHandler on every message it handles, before the switch, so a message with
	 * an unknown what value also sets it.
	 */
	public static boolean skinChange = false;
	public String password;
	
	private RelativeLayout btn_layout1,btn_layout2,btn_layout3,btn_layout4;

	static {
		// Runs once when the class initializes, so it runs before any StringTable.get call made by
		// this class's instance code.
		StringTable.load(V2SettingSkinActivity.class, 497);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_setting_skin);
		mContext = this;

		preferenceHelper = PreferenceHelper.getInstance(this);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.settings_skin);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_ok = (ImageView) findViewById(R.id.iv_ok);
		iv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Types 1 and 2 apply at once. Types 3 and 4 must first pass a password check,
				// which later posts the matching message with what equal to the type.
				if(type == 1) {
					Message m = new Message();
					m.what = 1;
					myHandler.sendMessage(m);
				} else if (type == 2) {
					Message m = new Message();
					m.what = 2;
					myHandler.sendMessage(m);
				} else if (type == 3) {
					Intent i = new Intent(mContext, V2DialogSkinPwdActivity.class);
					startActivityForResult(i, 1);
				} else if (type == 4) {
					passwordDialog(4);
				} else {
					finish();
				}
			}
		});
		check3 = (ImageView) findViewById(R.id.check3);
		check4 = (ImageView) findViewById(R.id.check4);
		check6 = (ImageView) findViewById(R.id.check6);
		check8 = (ImageView) findViewById(R.id.check8);
		
		
		// The outer test and the first inner test use the same string as both the expected value
		// and the default. If getSavedData returns its default when nothing is stored, both tests
		// pass and check3 is shown as selected.
		if (StringTable.get(19165).equals(preferenceHelper.getSavedData(StringTable.get(19164), StringTable.get(19165)))) {
			if(StringTable.get(19165).equals(preferenceHelper.getSavedData(StringTable.get(19167), StringTable.get(19165)))){
				check3.setImageResource(R.drawable.skin_sel);
				check4.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
				check8.setImageResource(R.drawable.skin_unsel);
			}else if(StringTable.get(19168).equals(preferenceHelper.getSavedData(StringTable.get(19167), StringTable.get(19166)))){
				check6.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check4.setImageResource(R.drawable.skin_unsel);
				check8.setImageResource(R.drawable.skin_unsel);
			}else if(StringTable.get(19169).equals(preferenceHelper.getSavedData(StringTable.get(19167), StringTable.get(19166)))){
				check8.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check4.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
			}
		}else{
			// This branch leaves check8 as it is. If no saved value matches in either branch,
			// every check keeps the image set in the layout.
			if(StringTable.get(19170).equals(preferenceHelper.getSavedData(StringTable.get(19164), StringTable.get(19166)))){
				check4.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
			}
		}

	
		
		btn_layout1 = (RelativeLayout) findViewById(R.id.btn_layout1);
		btn_layout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				check3.setImageResource(R.drawable.skin_sel);
				check4.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
				check8.setImageResource(R.drawable.skin_unsel);
				type = 1;
				// Layout 3 makes itself unclickable when tapped, so choosing layout 1 turns it
				// back on.
				btn_layout3.setClickable(true);
			}
		});
		
		btn_layout2 = (RelativeLayout) findViewById(R.id.btn_layout2);

		btn_layout3 = (RelativeLayout) findViewById(R.id.btn_layout3);
		btn_layout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				check6.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check4.setImageResource(R.drawable.skin_unsel);
				check8.setImageResource(R.drawable.skin_unsel);
				type = 3;
				// After this, a second tap on layout 3 does nothing until layout 1 is tapped or
				// controlButtom enables it again.
				btn_layout3.setClickable(false);
			}
		});
		btn_layout4 = (RelativeLayout) findViewById(R.id.btn_layout4);
		btn_layout4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				check8.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check4.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
				type = 4;
			}
		});
		
		
		// Must run after btn_layout3 and btn_layout4 are looked up, because controlButtom uses
		// both of them.
		controlButtom();
	}

	/**
	 * The parameter hides the type field. Each call builds a new pwd field, so the positive
	 * listener always reads the box from the dialog the user sees now.
	 */
	public void passwordDialog(int type) {
		// 创建对话框的构建对象AlertDialog.Builder
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.dialog_verify_es_pwd); // 设置标题
		GenControl gc = GenControl.getInstance(mContext);
		LinearLayout ll = gc.genLayout(LinearLayout.VERTICAL, -1, -1);
		ll.setPadding(10, 10, 10, 10);
		pwd = gc.genTvEt1(ll, getString(R.string.label_gift_password),
				StringTable.get(19171));
		builder.setView(ll);
		builder.setPositiveButton(R.string.OK, new PositiveOnClickListener(type));
		builder.setNegativeButton(R.string.cancle,
				new NegativeButtonOnClickListener());
		builder.show(); // 显示对话框
	}

	/**
	 * Keeps the type it was built with. A blank entry after trimming shows a toast. For type 3 or
	 * 4, a match with the stored string posts a message with what equal to that type, and a
	 * mismatch shows password_error. Any other type does nothing.
	 */
	class PositiveOnClickListener implements
			android.content.DialogInterface.OnClickListener {

		private int type;

		public PositiveOnClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// Writes the activity's shared password field, not a local variable.
			password = pwd.getText().toString().trim();
			if (StringTable.get(9557).equals(password)) {
				AndroidUtil.showToastMessage(mContext,
						R.string.label_gift_password_nonull);
			} else {
				if (type == 3) {
					if (password.equals(StringTable.get(9558))) {
						Message m = new Message();
						m.what = type;
						myHandler.sendMessage(m);
					} else {
						AndroidUtil.showToastMessage(mContext, R.string.password_error);
					}
				} else if (type == 4) {
					if (password.equals(StringTable.get(9558))) {
						Message m = new Message();
						m.what = type;
						myHandler.sendMessage(m);
					} else {
						AndroidUtil.showToastMessage(mContext, R.string.password_error);
					}
				}
			}
		}
	}

	class NegativeButtonOnClickListener implements
			android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * The Handler is created with no arguments while the activity is constructed, so it handles
	 * messages on the main thread's Looper. Worked values: case 1 sets SKIN 0 and LOGO 0, case 2
	 * sets SKIN 1 and LOGO 0, case 3 sets SKIN 0 and LOGO 2, and case 4 sets SKIN 0 and LOGO 3.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			skinChange = true;
			switch (msg.what) {
			case 1:
				check3.setImageResource(R.drawable.skin_sel);
				check4.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
				check8.setImageResource(R.drawable.skin_unsel);
				AndroidUtil.SKIN = 0;
				// Each value is saved as its number joined to the same suffix string. In case 4,
				// for example, LOGO is saved as "3" followed by that suffix.
				preferenceHelper.setDataSave(StringTable.get(9570), AndroidUtil.SKIN + StringTable.get(9571));
				AndroidUtil.LOGO=0;
				preferenceHelper.setDataSave(StringTable.get(9569), AndroidUtil.LOGO + StringTable.get(9571));
				// Refreshes which layouts can be clicked just before finish closes the activity.
				controlButtom();
				finish();
				break;
			case 2:
				check4.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
				check8.setImageResource(R.drawable.skin_unsel);
				AndroidUtil.SKIN = 1;
				preferenceHelper.setDataSave(StringTable.get(9570), AndroidUtil.SKIN + StringTable.get(9571));
				AndroidUtil.LOGO=0;
				preferenceHelper.setDataSave(StringTable.get(9569), AndroidUtil.LOGO + StringTable.get(9571));
				controlButtom();
				finish();
				break;
			case 3:
				check6.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check4.setImageResource(R.drawable.skin_unsel);
				check8.setImageResource(R.drawable.skin_unsel);
				AndroidUtil.SKIN = 0;
				AndroidUtil.LOGO=2;
				preferenceHelper.setDataSave(StringTable.get(9570), AndroidUtil.SKIN + StringTable.get(9571));
				preferenceHelper.setDataSave(StringTable.get(9569), AndroidUtil.LOGO + StringTable.get(9571));
				controlButtom();
				finish();
				break;
			case 4:
				check8.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check4.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
				AndroidUtil.SKIN = 0;
				AndroidUtil.LOGO=3;
				preferenceHelper.setDataSave(StringTable.get(9570), AndroidUtil.SKIN + StringTable.get(9571));
				preferenceHelper.setDataSave(StringTable.get(9569), AndroidUtil.LOGO + StringTable.get(9571));
				controlButtom();
				finish();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Reads one preference, using a default if needed. The first value disables layout 3 and
	 * enables layout 4. The second value does the reverse. Any other value enables both.
	 */
	public void controlButtom(){
		if(StringTable.get(19160).equals(preferenceHelper.getSavedData(StringTable.get(19158), StringTable.get(19159)))){
			btn_layout3.setClickable(false);
			btn_layout4.setClickable(true);
		}else if(StringTable.get(19161).equals(preferenceHelper.getSavedData(StringTable.get(19158), StringTable.get(19159)))){
			btn_layout4.setClickable(false);
			btn_layout3.setClickable(true);
		}else{
			btn_layout4.setClickable(true);
			btn_layout3.setClickable(true);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 确定按钮退出返回
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// requestCode 1 matches the startActivityForResult call made for type 3. The local
			// password hides the field of the same name. A match posts what 3 to myHandler.
			String password = data.getExtras().getString(StringTable.get(19162));
			if (password.equals(StringTable.get(19163))) {
				Message m = new Message();
				m.what = 3;
				myHandler.sendMessage(m);
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.password_error);
			}
		}
	}
}
