/*
 * Shows an AlertDialog for editing a server address, a port and a protocol, and stores the results
 * through PreferenceHelper. The two text fields and the protocol button start from saved
 * preference values. Tapping the button switches its label between AndroidUtil.STRHTTP and
 * STRHTTPS and saves the label at once. Confirm saves the protocol constant, the trimmed address
 * and port, and a fixed marker value. Cancel writes nothing, but any switch already saved by the
 * button stays saved.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.widget.GenControl;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

public class IPDialog {

	Context context;

	EditText bind_ip;

	EditText bind_port;

	Button https;

	PreferenceHelper preferenceHelper;

	public IPDialog(Context context) {
		this.context = context;
		preferenceHelper = PreferenceHelper.getInstance(context);
	}

	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.set_ip_port);
		GenControl genctrl = GenControl.getInstance(context);
		LinearLayout ll = genctrl.genLayout(1, -1, -1);
		ll.setPadding(10, 10, 10, 10);
		bind_ip = genctrl.genTvEt(ll, StringTable.get(11007),
				preferenceHelper.getSavedData(StringTable.get(11005), StringTable.get(11006)));
		bind_port = genctrl.genTvEt(ll, context.getString(R.string.port),
				preferenceHelper.getSavedData(StringTable.get(11008), StringTable.get(11009)));

		// The starting label is read under key 11010, with STRHTTPS as the default.
		https = genctrl.genTvBu(ll, StringTable.get(11010), preferenceHelper.getSavedData(StringTable.get(11010),
				AndroidUtil.STRHTTPS));
		https.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any label other than STRHTTP, including an unexpected stored value, switches to
				// STRHTTP.
				if (AndroidUtil.STRHTTP.equals(https.getText().toString().trim())) {
					https.setText(AndroidUtil.STRHTTPS);
					preferenceHelper.setDataSave(StringTable.get(14834), AndroidUtil.STRHTTPS);
				} else {
					https.setText(AndroidUtil.STRHTTP);
					preferenceHelper.setDataSave(StringTable.get(14834), AndroidUtil.STRHTTP);
				}

			}
		});
		builder.setView(ll);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The label at confirm time decides the stored value: STRHTTP stores
				// AndroidUtil.HTTP, and any other label stores AndroidUtil.HTTPS.
				if(AndroidUtil.STRHTTP.equals(https.getText().toString().trim()))
					preferenceHelper.setDataSave(StringTable.get(14795), AndroidUtil.HTTP);
				else
					preferenceHelper.setDataSave(StringTable.get(14795), AndroidUtil.HTTPS);

				preferenceHelper.setDataSave(StringTable.get(14796), bind_ip.getText().toString().trim());
				preferenceHelper.setDataSave(StringTable.get(14797), bind_port.getText().toString().trim());

				// Every confirm writes fixed entry 14799 under key 14798, whatever was entered.
				preferenceHelper.setDataSave(StringTable.get(14798), StringTable.get(14799));
			}

		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}
}
