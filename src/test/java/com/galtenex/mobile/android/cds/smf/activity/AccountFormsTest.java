/*
 * Checks the account forms' input rules without sending anything: login, captcha, register,
 * password reset, password change, account binding and quick registration. Some tests call an
 * activity's check method directly and compare the returned message with a string resource. Others
 * type into fields, click, and read the latest toast. nothingSent takes the absence of a progress
 * dialog as the sign that no request began. AccountScreensTest imports the static helpers defined
 * here.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** The account forms (jobs 16-19, 24, 25): the checks they make before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class AccountFormsTest {

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Unlike the open helper in WarrantyJobsTest, this one does not idle the main looper after
        // setup.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        // String.valueOf turns a missing toast into the text "null", so comparisons still get a
        // string.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static boolean nothingSent() {
        // Only the type of the most recent dialog is checked.
        return !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    static Intent started(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // If nothing was started, next is null and this line throws a NullPointerException.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Job 16: the login form names a missing account or password. */
    @Test
    public void loginNamesMissingAccountAndPassword() {
        V2LoginActivity login = open(V2LoginActivity.class);
        // checkInput returns the message for the first field that is missing. With the captcha row
        // hidden, an empty third argument is accepted.
        assertEquals(text(R.string.hint_username), login.checkInput("", "secret", ""));
        assertEquals(text(R.string.hint_pwd), login.checkInput("someone", "", ""));
        assertTrue(nothingSent());
    }

    /** Job 16, after a failed login: the picture captcha shows and must be typed right. */
    @Test
    public void captchaAfterFailedLogin() throws Exception {
        V2LoginActivity login = open(V2LoginActivity.class);
        assertEquals(View.GONE, login.findViewById(R.id.passLay3).getVisibility());
        // count is private, so it is set by reflection to 1 before handler message 1 is sent.
        // After the looper is drained, the captcha row passLay3 must be visible.
        Field count = V2LoginActivity.class.getDeclaredField("count");
        count.setAccessible(true);
        count.setInt(login, 1);
        login.myHandler.sendEmptyMessage(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, login.findViewById(R.id.passLay3).getVisibility());

        // getCode is static and holds the code currently shown. A correct entry returns neither
        // captcha message and leaves the code unchanged. A wrong entry returns verify_be_wrong and
        // replaces the code.
        String shown = V2LoginActivity.getCode;
        String right = login.checkInput("someone", "secret", shown);
        assertNotEquals(text(R.string.verify_be_wrong), right);
        assertNotEquals(text(R.string.verify_be_empty), right);
        assertEquals(shown, V2LoginActivity.getCode);
        assertEquals(text(R.string.verify_be_wrong), login.checkInput("someone", "secret", "----"));
        assertNotEquals(shown, V2LoginActivity.getCode);
    }

    /** Job 17: the register screen stops on its terms link, whose colour is hidden text. */
    @Test
    public void registerStopsAtItsHiddenLinkColour() {
        V2LoginActivity login = open(V2LoginActivity.class);
        click(login, R.id.btn_register);
        Intent intent = started(login, V2RegisterActivity.class);
        // The register intent is started normally; the failure comes only when the activity itself
        // is built.
        assertThrows(IllegalArgumentException.class, () -> open(V2RegisterActivity.class, intent));
    }

    /** Job 18: reset refuses two passwords that differ, and needs Wi-Fi to send. */
    @Test
    public void resetPasswordChecksThenNeedsWifi() {
        V2LoginActivity login = open(V2LoginActivity.class);
        click(login, R.id.tv_reset);
        V2ResetPasswordActivity reset = open(V2ResetPasswordActivity.class,
                started(login, V2ResetPasswordActivity.class));
        type(reset, R.id.user_name, "someone");
        // The checks run in order. A missing new password gives msg_new_password, and then two new
        // passwords that differ give msg_twice_pwd.
        click(reset, R.id.ok);
        assertEquals(text(R.string.msg_new_password), toast());
        type(reset, R.id.new_password, "new1");
        type(reset, R.id.confirm_password, "new2");
        click(reset, R.id.ok);
        assertEquals(text(R.string.msg_twice_pwd), toast());
        assertTrue(nothingSent());

        type(reset, R.id.confirm_password, "new1");
        type(reset, R.id.verification_code, "1234");
        // Once every field is valid, both the OK button and the code button stop at the Wi-Fi
        // toast without starting a progress dialog.
        click(reset, R.id.ok);
        assertEquals(text(R.string.is_wifi_close), toast());
        click(reset, R.id.btn_code);
        assertEquals(text(R.string.is_wifi_close), toast());
        assertTrue(nothingSent());
    }

    /** Job 19: from the settings, the change-password form checks, then needs Wi-Fi. */
    @Test
    public void changePasswordChecksThenNeedsWifi() {
        V2SettingsActivity settings = open(V2SettingsActivity.class);
        click(settings, R.id.rl_change_password);
        V2ChangePasswordActivity change = open(V2ChangePasswordActivity.class,
                started(settings, V2ChangePasswordActivity.class));
        // The change form uses the same order as the reset form: new password missing, then
        // mismatch, then the Wi-Fi check.
        type(change, R.id.old_password, "old");
        click(change, R.id.ok);
        assertEquals(text(R.string.msg_new_password), toast());
        type(change, R.id.new_password, "new1");
        type(change, R.id.confirm_password, "new2");
        click(change, R.id.ok);
        assertEquals(text(R.string.msg_twice_pwd), toast());

        type(change, R.id.confirm_password, "new1");
        click(change, R.id.ok);
        assertEquals(text(R.string.is_wifi_close), toast());
        assertFalse(change.isFinishing());
    }

    /** Job 24: binding names a missing account or password; its "forgot" link needs Wi-Fi. */
    @Test
    public void bindWeChatChecksAndNeedsWifi() {
        V2LoginBindActivity bind = open(V2LoginBindActivity.class);
        // This checkInput takes only account and password and names the missing one in that order.
        assertEquals(text(R.string.hint_username), bind.checkInput("", "secret"));
        assertEquals(text(R.string.hint_pwd), bind.checkInput("someone", ""));
        click(bind, R.id.tv_reset);
        assertEquals(text(R.string.is_wifi_close), toast());
        assertTrue(nothingSent());
        click(bind, R.id.btn_register);
        // The register button on the bind screen leads to quick registration, not to the full
        // register screen.
        started(bind, V2QuickRegisterActivity.class);
    }

    /** Job 25: quick registration refuses differing passwords and a bad address. */
    @Test
    public void quickRegisterChecks() {
        V2QuickRegisterActivity quick = open(V2QuickRegisterActivity.class);
        // checkRegister reports empty passwords first, then differing ones. With equal passwords
        // and an empty second argument, it returns msg_email.
        assertEquals(text(R.string.dialog_verify_es_pwd), quick.checkRegister("someone", "", "", ""));
        assertEquals(text(R.string.msg_twice_pwd), quick.checkRegister("someone", "", "p1", "p2"));
        assertEquals(text(R.string.msg_email), quick.checkRegister("someone", "", "p1", "p1"));
    }
}
