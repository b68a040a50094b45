package com.galtenex.mobile.android.cds.smf.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A date picker dialog that writes the chosen date, in the device's date format, into a text field.
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener {

	public interface CallBack {
		void setStr(String s);
	}

	private final Activity activity;
	private final String initDateTime;
	private final DateFormat format;
	private DatePicker datePicker;
	private AlertDialog ad;
	private String dateTime;
	private CallBack callBack;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.format = android.text.format.DateFormat.getDateFormat(activity);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/** Opens at the field's date (today if it holds none) and on OK puts the chosen date in it. */
	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		View layout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(initDateTime));
		} catch (Exception e) {
			// not a date in this format: start at today
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		onDateChanged(datePicker, 0, 0, 0);
		ad = new AlertDialog.Builder(activity).setTitle(dateTime).setView(layout)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						inputDate.setText(dateTime);
						if (callBack != null) {
							callBack.setStr(dateTime);
						}
					}
				})
				.setNegativeButton(R.string.cancel, null).show();
		return ad;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		dateTime = format.format(calendar.getTime());
		if (ad != null) {
			ad.setTitle(dateTime);
		}
	}
}
