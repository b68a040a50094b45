/*
 * Shows an about screen with a back button, a title, a logo and a tappable hotline row. Tapping
 * the row opens a confirmation dialog; on confirm it starts an activity with an intent whose
 * action comes from the string table and whose URI is telStr parsed as a URI. onCreate sets telStr
 * after a check on the locale's country, so the click handler relies on onCreate having run first.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import strings.StringTable;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

public class V2SettingAboutActivity extends Base1Activity {
	private ImageView back;
	private ImageView about_logo;
	private Context mContext;
	TextView tv_head;
	LinearLayout ll_tel;
	TextView tv_tel;
	
	/**
	 * Parsed as the intent URI when the call is confirmed; it stays null until onCreate assigns
	 * it.
	 */
	String telStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_setting_about);
		
		// Kept so the anonymous listeners below can build the dialog with this activity as its
		// context.
		mContext = this;
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.about_title);
		about_logo = (ImageView) findViewById(R.id.about_logo);
		// Only the country part of the configured locale is read; it is tested for containing a
		// string-table entry.
		Locale sLocale = getResources().getConfiguration().locale;
		
		boolean countryMatches = sLocale.getCountry().contains(StringTable.get(25421));
		String hotline = StringTable.get(25422);
		// both regions currently use the same hotline
		if(countryMatches){
			telStr = hotline;
		} else {
			telStr = hotline;
		}	
		
		ll_tel = (LinearLayout) findViewById(R.id.ll_tel);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		ll_tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.hotline_phone_call);
				builder.setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// num is the displayed number with a suffix and is only logged; the intent
						// is built from telStr, not from this text.
						String num = tv_tel.getText().toString() + StringTable.get(1187);
	                    Log.d(StringTable.get(1188), num);
						
	                    Uri uri = Uri.parse(telStr);
	                    String action = StringTable.get(1189);
	                    Intent intent = new Intent(action, uri);  
	                    startActivity(intent);
					}
				});
				// The negative button only dismisses the dialog and leaves the screen open.
				builder.setNegativeButton(R.string.cancle, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});
		
	}
	
}
