/*
 * Shows the hotline screen, and onEmail starts an intent whose action and data URI both come from
 * the string table.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

public class V2ContactActivity extends Base1Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_contact);

		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.hotline);
	}

	public void onEmail(View view)
	{
		Intent intent = new Intent(StringTable.get(21704));
		intent.setData(Uri.parse(StringTable.get(21705)));
		// Starting the intent only when some activity resolves it avoids ActivityNotFoundException
		// on devices with no app that can handle it.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

}
