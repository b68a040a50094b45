/*
 * Drives the welcome activity through its privacy dialog, the system permission request and the
 * timed move to the home screen, and checks the two links in the dialog's text. Each test starts
 * with launch, so the dialog posted during start-up is already showing when the test reads it.
 * Dialogs come back through ShadowDialog, which gives the latest dialog shown in the process.
 * Started activities come back in order from the activity's shadow. The last check of the first
 * test needs accepted terms to be remembered from one launch to the next.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The splash screen: privacy terms (jobs 3) and permissions on the way into the app (job 4). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * setup() takes the activity through create, start and resume; draining the main looper
     * afterwards runs whatever start-up posted, such as showing the privacy dialog.
     */
    private static WelcomeActivity launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return welcome;
    }

    @Test
    public void splashLeadsHomeOnceThePrivacyTermsAndPermissionsAreGranted() {
        WelcomeActivity welcome = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The enter button accepts the terms; the looper is drained so the dismissal it posts has
        // happened before isShowing is read.
        privacy.findViewById(R.id.btn_enter).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(privacy.isShowing());

        // Android's permission screen is asked for what the app needs; the user grants all of it.
        Intent ask = shadowOf(welcome).getNextStartedActivity();
        // The permission request is an intent to Android's permission screen that carries the
        // asked names under EXTRA_REQUEST_PERMISSIONS_NAMES; the app must ask for at least one.
        String[] names = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertTrue(names.length > 0);
        // Granting in the shadow application makes later permission checks by the activity see
        // every asked name as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // Hands the result back as if the system screen had returned; new int[names.length] is all
        // zeros, and 0 is PackageManager.PERMISSION_GRANTED, so each name reads as granted.
        shadowOf(welcome).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        ShadowLooper.idleMainLooper();
        // Nothing starts at once: the move to home waits on a delay.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // Advancing the main looper's clock by one second runs the delayed step, which starts
        // V2HomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(V2HomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself, so going back from home does not return to it.
        assertTrue(welcome.isFinishing());

        // Accepted under this version: the next start asks no more.
        launch();
        // No new dialog was created on the second launch, so the latest dialog is still the first
        // one.
        assertSame(privacy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingThePrivacyTermsClosesTheAppAndTheyAreAskedAgain() {
        WelcomeActivity welcome = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btn_exit).performClick();
        ShadowLooper.idleMainLooper();
        // Refusing finishes the activity without starting any other screen.
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        launch();
        Dialog again = ShadowDialog.getLatestDialog();
        // A different dialog object is showing, so the refusal was not stored.
        assertNotSame(privacy, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void theTermsAndThePolicyOpenFromTheirKeyWords() {
        WelcomeActivity welcome = launch();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        // The dialog text carries exactly two clickable spans, one per keyword.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Sorting by start offset makes links[0] the keyword nearer the start of the text, since
        // getSpans promises no order.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        assertEquals(welcome.getString(R.string.privacy_tips_key1),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        links[0].onClick(tips);
        assertOpens(welcome, WebViewShowPDFActivity.class, R.string.settings_t_and_c);
        links[1].onClick(tips);
        assertOpens(welcome, WebViewActivity.class, R.string.settings_privacy_policy);
    }

    /**
     * The title is looked for among all the extras' values, not under a named key, so any key that
     * carries the title string passes.
     */
    private static void assertOpens(Activity from, Class<?> page, int title) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getExtras();
        assertTrue(extras.keySet().stream().anyMatch(k -> from.getString(title).equals(extras.get(k))));
    }
}
