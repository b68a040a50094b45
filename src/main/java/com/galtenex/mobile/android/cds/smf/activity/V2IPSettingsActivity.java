/*
 * Edits the server address settings (IP, port, and HTTP or HTTPS scheme), all kept through
 * PreferenceHelper. initData loads the saved values, with the scheme defaulting to
 * AndroidUtil.HTTPS, then fills the fields and wires the buttons. The ok button takes the scheme
 * from the label text, saves IP and port, sets one more key and finishes. The scheme row opens a
 * two-item popup that updates the label and saves a scheme string at once. The register button
 * resets the fields to table defaults.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.adapter.PopAdapter;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * IP设置
 */

public class V2IPSettingsActivity extends Base1Activity {

	private Context mContext;
	private EditText et_ip, et_port;
	private TextView tv_http, tv_head;
	private RelativeLayout rl_http;
	private Button ok, btn_register;
	private ImageView back;
	/**
	 * Holds the scheme as read in initData and is never reassigned afterwards, so back and
	 * onKeyDown always store the scheme that was loaded.
	 */
	String http;
	private LinearLayout ll_btn_register;
	PreferenceHelper preferenceHelper;
	/**
	 * POPWINDOW
	 */
	private PopupWindow mPopupWindowFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_ip_settings);
		mContext = this;
		preferenceHelper = PreferenceHelper.getInstance(this);
		initData();

	}

	private void initData() {
		et_ip = (EditText) findViewById(R.id.et_ip);
		et_port = (EditText) findViewById(R.id.et_port);
		tv_http = (TextView) findViewById(R.id.tv_http);
		String ip = preferenceHelper.getSavedData(StringTable.get(11298), StringTable.get(11299));
		String port = preferenceHelper.getSavedData(StringTable.get(11300), StringTable.get(11301));
		http = preferenceHelper.getSavedData(StringTable.get(11302), AndroidUtil.HTTPS);

		et_ip.setText(ip);
		et_port.setText(port);
		// Any stored value other than AndroidUtil.HTTP, including an unknown one, shows the second
		// label.
		if (http.equals(AndroidUtil.HTTP)) {
			tv_http.setText(StringTable.get(11303));
		} else {
			tv_http.setText(StringTable.get(11304));

		}
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.menu_ip);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving with back stores the STR form of the scheme loaded at start, not the
				// label's current choice.
				if (http.equals(AndroidUtil.HTTP)) {
					preferenceHelper.setDataSave(StringTable.get(3274), AndroidUtil.STRHTTP);
				} else {
					preferenceHelper.setDataSave(StringTable.get(3274), AndroidUtil.STRHTTPS);
				}
				
				finish();
			}
		});

		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This local hides the field http. The scheme saved here comes from the label
				// text, and any text other than the table string is stored as HTTPS.
				String http = tv_http.getText().toString().trim();
				if ((StringTable.get(3275)).equals(http)) {
					preferenceHelper.setDataSave(StringTable.get(3277), AndroidUtil.HTTP);
					preferenceHelper.setDataSave(StringTable.get(3276), AndroidUtil.STRHTTP);
				} else {
					preferenceHelper.setDataSave(StringTable.get(3277), AndroidUtil.HTTPS);
					preferenceHelper.setDataSave(StringTable.get(3276), AndroidUtil.STRHTTPS);

				}
				
				String ip=et_ip.getText().toString().trim();
				// IP and port are trimmed and saved with no check of format or range, so an empty
				// field stores an empty string.
				preferenceHelper.setDataSave(StringTable.get(3278), ip);
				String port=et_port.getText().toString().trim();
				preferenceHelper.setDataSave(StringTable.get(3279), port);

				preferenceHelper.setDataSave(StringTable.get(3280), StringTable.get(3281));

				finish();
			}
		});

		rl_http = (RelativeLayout) findViewById(R.id.rl_http);
		rl_http.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				List<String> list = new ArrayList<String>();

				list.add(StringTable.get(3499));
				list.add(StringTable.get(3500));
				PopAdapter adapter = new PopAdapter(mContext, list);
				AdapterView.OnItemClickListener listener1 = new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// The popup is dismissed first, so any tap closes it even when the switch
						// below matches no position.
						if (mPopupWindowFirst != null && mPopupWindowFirst.isShowing()) {
							mPopupWindowFirst.dismiss();
						}
						String https = StringTable.get(455);
						// Position 0 selects plain HTTP and position 1 selects HTTPS. The choice
						// is saved at once under its own key, separate from the keys ok writes.
						switch (position) {
						case 0:
							tv_http.setText(StringTable.get(457));
							preferenceHelper.setDataSave(https, AndroidUtil.STRHTTP);
							break;
						case 1:
							tv_http.setText(StringTable.get(456));
							preferenceHelper.setDataSave(https, AndroidUtil.STRHTTPS);
							break;

						default:
							break;
						}
					}
				};
				mPopupWindowFirst = PopWindowUtils.showListPopWindow(mContext, R.layout.pop_list_layout, v, listener1,
						adapter, list.size() + 1, 0, 1, 0);
			}
		});
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the fields and one preference are reset here. IP and port are saved only if
				// ok is pressed afterwards.
				et_ip.setText(StringTable.get(3611));
				et_port.setText(StringTable.get(3612));
				tv_http.setText(StringTable.get(3613));
				preferenceHelper.setDataSave(StringTable.get(3614), AndroidUtil.STRHTTPS);

			}
		});
		ll_btn_register = (LinearLayout) findViewById(R.id.ll_btn_register);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key, not just back, and always passes the event on to the superclass.
		if (http.equals(AndroidUtil.HTTP)) {
			preferenceHelper.setDataSave(StringTable.get(11305), AndroidUtil.STRHTTP);
		} else {
			preferenceHelper.setDataSave(StringTable.get(11305), AndroidUtil.STRHTTPS);
		}
		
		return super.onKeyDown(keyCode, event);
	}

	private void hideKeyboard() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) this.getSystemService(StringTable.get(11297));
		// Each step is null-checked because there may be no focused view, or no window token, when
		// the scheme row is tapped.
		if (imm != null && imm.isActive()) {
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

	@Override
	public void setSkin() {
		super.setSkin();
		String colorp = preferenceHelper.getSavedData(StringTable.get(11306), StringTable.get(11307));
		// The custom color is applied only when the saved switch differs from its default.
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse. This
		// method also uses views assigned in initData, which must have run first.
		if (!(StringTable.get(11307)).equals(colorp)) {
			String color = preferenceHelper.getSavedData(StringTable.get(11308), StringTable.get(11309));
			ll_btn_register.setBackgroundColor(Color.parseColor(color));
			ok.setBackgroundColor(Color.parseColor(color));
			btn_register.setTextColor(Color.parseColor(color));
		}
	}
}
