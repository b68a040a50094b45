/*
 * Robolectric tests open four screens directly and check what each does alone: the prize-draw
 * form's send and field checks, the intro pages that advance on a timer, the About hotline that
 * asks before dialling, and the skin picker's password locks. `clickDialogButton` presses a button
 * of the latest alert dialog and idles the main looper so its handler and anything it posts have
 * run before the next assertion.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import strings.StringTable;

/** Orphan screens opened directly (jobs 82, 88, 89, 90): prize-draw form, intro, About, skins. */
@RunWith(RobolectricTestRunner.class)
public class OrphanFormsTest {

    /**
     * It acts on the most recent alert dialog, so it must be called right after the dialog it
     * means opens.
     */
    private static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Job 82: off Wi-Fi the form sends nothing; its checks run in order, name first, then phone. */
    @Test
    public void lotteryFormChecksAndSendsNothingOffWifi() {
        RegistrationLotteryActivity a = Robolectric.buildActivity(RegistrationLotteryActivity.class).setup().get();
        // Off Wi-Fi the send tap only toasts; no dialog of any kind is shown.
        a.findViewById(R.id.rep_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // The code field's current text is passed through unchanged so only name and phone vary.
        String code = ((EditText) a.findViewById(R.id.code)).getText().toString();
        // `checkReport` gives the message for the first failing field: an empty name returns the
        // name hint even though the other fields are filled.
        assertEquals(a.getString(R.string.registration_lottery_name_hint), a.checkReport("", "a@b.cd", "5550100", "Main St", code));
        // With the name filled, an empty phone is the next failure.
        assertEquals(a.getString(R.string.msg_phone), a.checkReport("Ann", "a@b.cd", "", "Main St", code));
    }

    /** Job 88: the pages advance every 4 s to the last one, whose button records the visit and opens home. */
    @Test
    public void introPagesEndOnHome() {
        V2NavigationActivity a = Robolectric.buildActivity(V2NavigationActivity.class).setup().get();
        // 8200 ms covers two 4 s advances, from page 0 to page 2, the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8200));
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        View begin = null;
        // Pager children are not in page order, so the begin button is found as the one that is
        // visible.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.bt_begin);
            if (b.getVisibility() == View.VISIBLE) {
                begin = b;
            }
        }
        begin.performClick();
        assertEquals(V2HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The visit is stored under table key 1064 as table value 1065.
        assertEquals(StringTable.get(1065), PreferenceHelper.getInstance(a).getSavedData(StringTable.get(1064), ""));
    }

    /** Job 89: the hotline row asks first; confirming hands the number to the dialer. */
    @Test
    public void aboutHotlineCallsAfterConfirm() {
        V2SettingAboutActivity a = Robolectric.buildActivity(V2SettingAboutActivity.class).setup().get();
        a.findViewById(R.id.ll_tel).performClick();
        assertEquals(a.getString(R.string.hotline_phone_call), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Nothing is dialled until the dialog is confirmed.
        assertNull(shadowOf(a).getNextStartedActivity());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(a).getNextStartedActivity();
        // The dial intent's data is the screen's `telStr` field as it stands.
        assertEquals(a.telStr, call.getData().toString());
    }

    /** Job 90: a locked skin refuses a wrong password, another applies once its password screen answers, a free one applies. */
    @Test
    public void skinPickerLocksAndApplies() {
        V2SettingSkinActivity a = Robolectric.buildActivity(V2SettingSkinActivity.class).setup().get();
        PreferenceHelper prefs = PreferenceHelper.getInstance(a);
        // `LOGO` is static and outlives a test, so it is set to a known skin first.
        AndroidUtil.LOGO = 1;
        a.findViewById(R.id.btn_layout4).performClick();
        a.findViewById(R.id.iv_ok).performClick();
        // Layout 4 asks for its password in an inline dialog whose field is `pwd`; a wrong entry
        // toasts password_error and keeps skin 1.
        a.pwd.setText("wrong");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(1, AndroidUtil.LOGO);

        a.findViewById(R.id.btn_layout3).performClick();
        a.findViewById(R.id.iv_ok).performClick();
        // Layout 3 asks in a separate password screen instead.
        Intent ask = shadowOf(a).getNextStartedActivity();
        V2DialogSkinPwdActivity dialog = Robolectric.buildActivity(V2DialogSkinPwdActivity.class, ask).setup().get();
        ((EditText) dialog.findViewById(R.id.pwd)).setText(" " + StringTable.get(19163) + " ");
        dialog.findViewById(R.id.ok_button).performClick();
        // Handing that screen's result back applies skin 2.
        shadowOf(a).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(2, AndroidUtil.LOGO);

        // Layout 1 needs no password: it applies skin 0 and closes the picker.
        a.findViewById(R.id.btn_layout1).performClick();
        a.findViewById(R.id.iv_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        assertEquals(0, AndroidUtil.LOGO);
        // The stored value is the skin number followed by table value 9571, under key 9569, here
        // "0" and then that suffix.
        assertEquals(AndroidUtil.LOGO + StringTable.get(9571), prefs.getSavedData(StringTable.get(9569), ""));
    }
}
