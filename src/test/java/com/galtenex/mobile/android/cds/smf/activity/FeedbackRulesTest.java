/*
 * Checks two feedback-form rules directly: how the character counter behaves against the length
 * limit, and which message a bad email address produces.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the app feedback form (job 64) that no hidden text decides. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRulesTest {

    @Test
    public void counterTurnsRedAt250WhileTheLimitRefusesOnlyFrom251() {
        V2SettingFeedbackActivity form = SettingsJobsTest.open(V2SettingFeedbackActivity.class);
        EditText content = form.findViewById(R.id.et_content);
        TextView counter = form.findViewById(R.id.tv_char);
        int gray = form.getResources().getColor(R.color.gray);
        int red = form.getResources().getColor(R.color.red);

        // The padding spaces do not count: 249 letters between two spaces make the counter start
        // with 249, and it stays gray.
        content.setText(" " + "a".repeat(249) + " ");
        assertTrue(counter.getText().toString().startsWith("249"));
        assertEquals(gray, counter.getCurrentTextColor());
        content.setText("a".repeat(250));
        assertEquals(red, counter.getCurrentTextColor());

        // checkContentLength returns true only when the text is too long: 250 letters give false
        // and 251 give true, even though the counter is already red at 250.
        assertFalse(V2SettingFeedbackActivity.checkContentLength("a".repeat(250)));
        assertTrue(V2SettingFeedbackActivity.checkContentLength("a".repeat(251)));
    }

    @Test
    public void aBadAddressIsNamedBeforeAnyOtherMistake() {
        V2SettingFeedbackActivity form = SettingsJobsTest.open(V2SettingFeedbackActivity.class);
        // checkEmail treats null as invalid.
        assertFalse(V2SettingFeedbackActivity.checkEmail(null));
        // The other two fields are empty, yet checkFeedback returns msg_email.
        assertEquals(form.getString(R.string.msg_email), form.checkFeedback("not an address", "", ""));
    }
}
