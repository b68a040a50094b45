/*
 * Robolectric tests walk each gifting job through its screens by tapping views, opening the
 * started intents as new screens and handing their results back to the caller, then checking
 * toasts, labels, started screens and whether a screen finishes. Background tasks run inline for
 * the whole class, so what a screen does after a click is done by the time the next line asserts.
 * `result` builds the nested JSON reply that opens the result screen. `changedKey` finds the one
 * stored preference that a tap flips.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static com.galtenex.mobile.android.cds.smf.activity.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import strings.StringTable;

/** Gifting jobs 43-47: gift type, gift by code, gift to a contact, gift password, gift switch. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {

    @Before
    public void runTasksInPlace() {
        // The background half of every task runs at once on the test thread; its result is posted
        // to the main looper, which `open` and `answer` idle before returning.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void reset() {
        // Puts the default executor back so the inline one does not reach other test classes.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void job43_giftFromTheResultScreenChoosesCodeOrContactAndGreysTheGiftButtonAfterwards() {
        // A null history type with this message code makes the gift button go straight to the
        // gift-type screen; job 46 shows a history type adds a password step first.
        V4UaidInfoActivity result = open(V4UaidInfoActivity.class, result(null, ActivityUtils.MsgCodeCase3[0]));
        TextView like = result.findViewById(R.id.like);
        assertTrue(like.isClickable());
        like.performClick();
        ShadowActivity.IntentForResult gift = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(V2GiftTypeActivity.class.getName(), gift.intent.getComponent().getClassName());
        // The request codes 20, 15 and 17 checked here are the ones each caller matches when the
        // result comes back, so the answers below reach the right branch.
        assertEquals(20, gift.requestCode);

        V2GiftTypeActivity type = open(V2GiftTypeActivity.class, gift.intent);
        ShadowActivity shadow = shadowOf(type);
        type.findViewById(R.id.rl_type_authorization).performClick();
        ShadowActivity.IntentForResult byCode = shadow.getNextStartedActivityForResult();
        assertEquals(V2DialogGiftTypeActivity.class.getName(), byCode.intent.getComponent().getClassName());
        assertEquals(15, byCode.requestCode);
        type.findViewById(R.id.rl_type_name).performClick();
        ShadowActivity.IntentForResult byName = shadow.getNextStartedActivityForResult();
        assertEquals(V2GiftFriendActivity.class.getName(), byName.intent.getComponent().getClassName());
        assertEquals(17, byName.requestCode);

        // Choosing a contact with RESULT_OK ends the type screen, and its own result code is then
        // passed up to the result screen.
        answer(type, byName.intent, Activity.RESULT_OK, null);
        assertTrue(type.isFinishing());
        answer(result, gift.intent, shadow.getResultCode(), null);
        // Once the gift is done the button shows the product_like text and takes no more taps.
        assertEquals(text(R.string.product_like), like.getText().toString());
        assertFalse(like.isClickable());
    }

    @Test
    public void job44_confirmedGiftByCodeEndsInTheServerFailureBranch() {
        // Opened with a bare intent that carries no extras.
        V2GiftTypeActivity type = open(V2GiftTypeActivity.class);
        type.findViewById(R.id.rl_type_authorization).performClick();
        // The same start is also in the for-result queue; only its intent is needed here.
        Intent confirm = shadowOf(type).getNextStartedActivity();

        V2DialogGiftTypeActivity dialog = open(V2DialogGiftTypeActivity.class, confirm);
        dialog.findViewById(R.id.ok_button).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        // The dialog's RESULT_OK and result intent go back to the type screen, which toasts
        // fail_error, starts nothing and stays open.
        answer(type, confirm, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertEquals(text(R.string.fail_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(type).getNextStartedActivity());
        assertFalse(type.isFinishing());
    }

    @Test
    public void job45_giftToContactWithoutWifiLoadsNoContactsAndSendsNothing() {
        V2GiftFriendActivity friend = open(V2GiftFriendActivity.class);
        // Off Wi-Fi the screen toasts at once while loading, so no contacts are there to choose.
        assertEquals(text(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
        // With no contact chosen, the confirm button starts nothing.
        friend.findViewById(R.id.iv_ok).performClick();
        assertNull(shadowOf(friend).getNextStartedActivity());

        friend.findViewById(R.id.iv_more).performClick();
        ShadowActivity.IntentForResult add = shadowOf(friend).getNextStartedActivityForResult();
        assertEquals(V2AddFriendActivity.class.getName(), add.intent.getComponent().getClassName());
        // Clearing toasts first proves the toast below comes from handling the cancelled result,
        // not from opening.
        ShadowToast.reset();
        answer(friend, add.intent, Activity.RESULT_CANCELED, null);
        assertEquals(text(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
    }

    /** The result screen for a product reply with the given message code, opened from history or a scan. */
    static Intent result(String historyType, String msgCode) {
        // The two lists are stored as the string "[]", not as JSON arrays.
        JSONObject info = new JSONObject();
        info.put(StringTable.get(7803), "[]");
        info.put(StringTable.get(7804), "[]");
        JSONObject uaid = new JSONObject();
        for (int key : new int[] {7807, 7809, 7810, 7811}) {
            // Each of these four fields gets a placeholder built from its key, for example 7807
            // gives "v7807".
            uaid.put(StringTable.get(key), "v" + key);
        }
        uaid.put(StringTable.get(7808), msgCode);
        uaid.put(StringTable.get(7806), 0);
        JSONObject reply = new JSONObject();
        reply.put(StringTable.get(7802), info);
        reply.put(StringTable.get(7805), uaid);
        // The reply travels as one JSON string extra; a null history type is put as a null extra.
        return new Intent(RuntimeEnvironment.getApplication(), V4UaidInfoActivity.class)
                .putExtra(StringTable.get(7799), historyType)
                .putExtra(StringTable.get(7801), reply.toJSONString());
    }

    @Test
    public void job46_giftPasswordIsAskedFirstAndItsCheckNeedsWifi() {
        V4UaidInfoActivity result = open(V4UaidInfoActivity.class, result(StringTable.get(7790), "m"));
        result.findViewById(R.id.like).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(V2PasswordDialogActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(21, ask.requestCode);
        // The plain started queue records the same start separately; draining it here means the
        // null check at the end only sees starts made after the password.
        shadowOf(result).getNextStartedActivity();

        V2PasswordDialogActivity password = open(V2PasswordDialogActivity.class, ask.intent);
        EditText pwd = password.findViewById(R.id.pwd);
        // Surrounding spaces around this table value still give the tv_input_pwd toast, so the
        // input is trimmed before it is compared.
        pwd.setText(" " + StringTable.get(10993) + " ");
        password.findViewById(R.id.ok_button).performClick();
        assertEquals(text(R.string.tv_input_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());

        pwd.setText(" secret ");
        password.findViewById(R.id.ok_button).performClick();
        assertTrue(password.isFinishing());
        Intent typed = shadowOf(password).getResultIntent();
        // The result carries the trimmed text, " secret " becoming "secret".
        assertEquals("secret", typed.getStringExtra(StringTable.get(10994)));

        ShadowToast.reset();
        // The password check needs Wi-Fi, so handing it back only toasts and starts nothing.
        answer(result, ask.intent, shadowOf(password).getResultCode(), typed);
        assertEquals(text(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void job47_giftSwitchFlipsAStoredValueThatTheNextSettingsScreenReadsBack() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Copies are taken because later taps change the live preferences.
        Map<String, ?> before = new HashMap<>(prefs.getAll());
        // Every tap is on a fresh settings screen, so each one reads the stored value back before
        // flipping it.
        open(V2SettingsActivity.class).findViewById(R.id.rl_gift_controller).performClick();
        Map<String, ?> on = new HashMap<>(prefs.getAll());
        String key = changedKey(before, on);

        open(V2SettingsActivity.class).findViewById(R.id.rl_gift_controller).performClick();
        // A second tap flips the value away from what the first tap stored, and the third restores
        // it.
        assertNotEquals(on.get(key), prefs.getAll().get(key));
        open(V2SettingsActivity.class).findViewById(R.id.rl_gift_controller).performClick();
        assertEquals(on.get(key), prefs.getAll().get(key));
    }

    static String changedKey(Map<String, ?> before, Map<String, ?> after) {
        String key = null;
        for (Map.Entry<String, ?> e : after.entrySet()) {
            // A key missing from `before` compares against null and counts as changed, for example
            // before {a=1} and after {a=1, b=true} gives "b"; keys only in `before` are not seen.
            if (!e.getValue().equals(before.get(e.getKey()))) {
                // A second changed key fails, as does none at all below.
                assertNull("one stored value changes", key);
                key = e.getKey();
            }
        }
        assertTrue("one stored value changes", key != null);
        return key;
    }
}
