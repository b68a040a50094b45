/*
 * Shows a date picker dialog whose title follows the chosen date. dateTimePicKDialog starts the
 * picker on the opening date with this object as its listener, and onDateChanged rewrites dateTime
 * and the title on each change. The OK button reads dateTime only when pressed. Each call builds a
 * new dialog and replaces the datePicker and dialog fields, so changes go to the latest one.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog. It opens on initDateTime when that parses as DATE_FORMAT, otherwise on
 * today; OK writes the picked date in that format into the text view and hands it to the
 * callback, Cancel leaves both as they were.
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener {

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public interface CallBack {
        void setStr(String str);
    }

    private final Activity activity;
    private final String initDateTime;
    /**
     * Locale.US keeps the digits and pattern the same whatever the device language.
     */
    private final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
    private DatePicker datePicker;
    private AlertDialog dialog;
    private String dateTime;
    private CallBack callBack;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        Calendar calendar = Calendar.getInstance();
        if (initDateTime != null) {
            try {
                calendar.setTime(format.parse(initDateTime));
            } catch (ParseException e) {
                calendar = Calendar.getInstance();
            }
        }
        View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
        // dateTime starts as the opening date, so pressing OK without any change writes that date.
        dateTime = format.format(calendar.getTime());
        dialog = new AlertDialog.Builder(activity)
                .setTitle(dateTime)
                .setView(dateTimeLayout)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        inputDate.setText(dateTime);
                        if (callBack != null) {
                            callBack.setStr(dateTime);
                        }
                    }
                })
                .setNegativeButton(R.string.cancle, null)
                .show();
        return dialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // The picker's month is zero-based like Calendar's, so it passes through unchanged. The
        // fresh Calendar keeps the current time of day, which the date-only format drops.
        calendar.set(year, monthOfYear, dayOfMonth);
        dateTime = format.format(calendar.getTime());
        // init does not report the starting date, so this runs only on the user's changes, after
        // dialog has been set.
        dialog.setTitle(dateTime);
    }
}
