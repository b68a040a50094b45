/*
 * Runs the launch screen: it records several preference values, then compares the installed
 * version code and the privacy-accepted flag against what was saved through SPUtil. If the flag is
 * set and the saved version matches, it goes straight to the permission request. Otherwise it
 * shows a privacy dialog first. Accepting that dialog also leads to the permission request, and
 * exiting it closes the activity. When permissions are granted, first-run preferences are seeded
 * and the shared LoginTask is posted one second later; it opens either the home or the login
 * screen and finishes this one. A back press cancels that pending task, and the animation helpers
 * end by posting the same task.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import strings.StringTable;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.SPUtil;
import com.galtenex.mobile.android.cds.smf.widget.PrivacyDialog;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Base1Activity {
    private static String TAG;

    /**
     * SPUtil keys for the privacy flag and the version code it belongs to. Both dialog buttons
     * write the two values together, so they always describe the same answer.
     */
    private String SP_PRIVACY = StringTable.get(30052);
    private String SP_VERSION_CODE = StringTable.get(30053);

    private boolean isCheckPrivacy = false;

    /**
     * currentVersionCode is the installed app's code; versionCode is the one saved when the dialog
     * was last answered, read with a default of 0.
     */
    private long currentVersionCode;
    private long versionCode;

    Context mContext;

    public String navigationResult;
    PreferenceHelper preferenceHelper;

    static {
        // Runs once when the class loads, which is before any instance field initializer here
        // reads StringTable.
        StringTable.register(WelcomeActivity.class, 1258);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android rejects window features
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        preferenceHelper = PreferenceHelper.getInstance(this);
        // These preference writes run on every launch, before the privacy check, so they overwrite
        // whatever values were stored earlier.
        preferenceHelper.setDataSave(StringTable.get(30071), StringTable.get(30072));
        setContentView(R.layout.is_welcome);
        preferenceHelper.setDataSave(StringTable.get(30073), StringTable.get(30074));
        preferenceHelper.setDataSave(StringTable.get(30075),AndroidUtil.HTTPS);
        preferenceHelper.setDataSave(StringTable.get(30076), AndroidUtil.STRHTTPS);
        currentVersionCode = AndroidUtility.getAppVersionCode_private(WelcomeActivity.this);
        // The casts rely on these keys holding a Long and a Boolean. That is what the dialog
        // buttons store: the long version code, boxed, and a boolean.
        versionCode = (Long) SPUtil.get(WelcomeActivity.this, SP_VERSION_CODE, Long.valueOf(0));
        isCheckPrivacy = (Boolean) SPUtil.get(this, SP_PRIVACY, false);
        // Both conditions must hold. On a first launch the defaults (false, 0) fail, and the
        // dialog appears. If 5 was saved and version 6 is now installed, the dialog appears again
        // even though it was accepted before.
        if (isCheckPrivacy && versionCode == currentVersionCode) {
            Log.d(StringTable.get(30077), StringTable.get(30078));
            Next();
        }else {
            showPrivacy();
        }
    }

    /**
     * Single continuation point after privacy is settled, reached from onCreate or from the
     * dialog's accept button.
     */
    private void Next() {
        getPermission();
    }

    private void getPermission() {
        List<String> permissionList = new ArrayList<>();
        // On Android 13 (TIRAMISU) and later, one permission string is requested in place of the
        // two used on older releases; the five entries after this branch are requested on every
        // release.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add(StringTable.get(30063));
        } else {
            permissionList.add(StringTable.get(30064));
            permissionList.add(StringTable.get(30065));
        }
        permissionList.add(StringTable.get(30066));
        permissionList.add(StringTable.get(30067));
        permissionList.add(StringTable.get(30068));
        permissionList.add(StringTable.get(30069));
        permissionList.add(StringTable.get(30070));
        // The request is asynchronous, so onCreate returns before any result. Only the grant
        // callback moves on to the next screen.
        XXPermissions.with(this)
                .permission(permissionList)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        String firstFlagKey = StringTable.get(22862);
                        String flagDefault = StringTable.get(22863);
                        // First-run seeding: this runs while the flag key still reads back its
                        // default. It then writes the key string itself as the flag's value,
                        // together with five more entries.
                        if (flagDefault.equals(preferenceHelper.getSavedData(firstFlagKey, flagDefault))) {
                            preferenceHelper.setDataSave(firstFlagKey,firstFlagKey);
                            preferenceHelper.setDataSave(StringTable.get(22864),StringTable.get(22865));
                            preferenceHelper.setDataSave(StringTable.get(22866),StringTable.get(22867));
                            preferenceHelper.setDataSave(StringTable.get(22868), AndroidUtil.HTTPS);
                            preferenceHelper.setDataSave(StringTable.get(22869), AndroidUtil.STRHTTPS);
                            preferenceHelper.setDataSave(StringTable.get(22870),StringTable.get(22871));
                        }
                        String secondFlagKey = StringTable.get(22872);
                        String secondFlagDefault = StringTable.get(22873);
                        if (flagDefault.equals(preferenceHelper.getSavedData(secondFlagKey, secondFlagDefault))){
                            preferenceHelper.setDataSave(secondFlagKey,secondFlagDefault);
                        }
                        // LoginTask starts after a one-second delay on the main-thread handler;
                        // onBackPressed removes it if the user leaves first.
                        handler.postDelayed(task, 1000);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Only a permanent denial gets a response. A plain denial leaves the
                        // activity open with nothing scheduled.
                        if (never) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(WelcomeActivity.this, permissions);
                        }
                    }
                });
    }

    /**
     * Builds the privacy dialog. The first occurrence of each of two key phrases in the tips text
     * is coloured, sized and made clickable, opening a document screen. The dialog is 80% of the
     * display width, and its buttons store the user's answer.
     */
    private void showPrivacy() {
        final PrivacyDialog dialog = new PrivacyDialog(WelcomeActivity.this);
        TextView tv_privacy_tips = (TextView) dialog.findViewById(R.id.tv_privacy_tips);
        TextView btn_exit = (TextView) dialog.findViewById(R.id.btn_exit);
        TextView btn_enter = (TextView) dialog.findViewById(R.id.btn_enter);

        dialog.show();
        String tips = getResources().getString(R.string.privacy_tips);
        String privacy_tips_key1 = getResources().getString(R.string.privacy_tips_key1);
        String privacy_tips_key2 = getResources().getString(R.string.privacy_tips_key2);
        // indexOf returns -1 when a phrase is absent, and setSpan with a negative start throws
        // IndexOutOfBoundsException. So both phrases must appear in the privacy_tips text of every
        // locale.
        int key1 = tips.indexOf(privacy_tips_key1);
        int key2 = tips.indexOf(privacy_tips_key2);

        SpannableString spannableString = new SpannableString(tips);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.actionbar_color));
        spannableString.setSpan(colorSpan1, key1, key1 + privacy_tips_key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.actionbar_color));
        spannableString.setSpan(colorSpan2, key2, key2 + privacy_tips_key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The true argument makes 15 a dip size, scaled by screen density: for example, 30 px at
        // density 2.0.
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(15, true);
        spannableString.setSpan(sizeSpan1, key1, key1 + privacy_tips_key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(15, true);
        spannableString.setSpan(sizeSpan2, key2, key2 + privacy_tips_key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Opens WebViewShowPDFActivity with a bundle holding one string-table value and the terms
        // title; the second span below does the same for WebViewActivity with the privacy-policy
        // title.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle b = new Bundle();
                locale.contains(StringTable.get(22915));
                b.putString(StringTable.get(22916), StringTable.get(22917));
                String Title = getString(R.string.settings_t_and_c);
                b.putString(StringTable.get(22918), Title);
                ActivityUtils.startActivity(mContext, WebViewShowPDFActivity.class, b);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so ClickableSpan's default link colour and underline are
                // both skipped and the colour set by the foreground span stays visible.
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        spannableString.setSpan(clickableSpan1, key1, key1 + privacy_tips_key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle b = new Bundle();
                locale.contains(StringTable.get(22931));
                b.putString(StringTable.get(22932), StringTable.get(22933));
                String Title = getString(R.string.settings_privacy_policy);
                b.putString(StringTable.get(22934), Title);
                ActivityUtils.startActivity(mContext, WebViewActivity.class, b);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        spannableString.setSpan(clickableSpan2, key2, key2 + privacy_tips_key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The transparent highlight removes the tinted box shown on tap. LinkMovementMethod is
        // what delivers touches to the ClickableSpans; without it the phrases do not respond.
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannableString);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // getWidth is in pixels, so a 1080 px wide display gives a dialog width of 864 px.
        int width = (int)(d.getWidth() * 0.8);
        p.width = width;
        p.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(p);

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Exit still stores the current version but sets the flag to false, so the next
                // launch fails the onCreate check and shows the dialog again.
                SPUtil.put(WelcomeActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(WelcomeActivity.this, SP_PRIVACY, false);
                finish();
            }
        });

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Accepting stores the flag with the current version, so the dialog stays hidden
                // until the installed version code changes.
                SPUtil.put(WelcomeActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(WelcomeActivity.this, SP_PRIVACY, true);
                Next();
            }
        });
    }

    /**
     * The handler is created during construction on the main thread, so the task and the delayed
     * runnables run on the main thread.
     */
    Handler handler = new Handler();
    /**
     * One shared instance is used so that removeCallbacks(task) in onBackPressed matches every
     * post of it.
     */
    LoginTask task = new LoginTask();

    /**
     * Chooses the next screen from a saved preference: any value other than one marker string
     * opens V2HomeActivity, and the marker opens LocusLoginActivity. The slide transition must
     * follow startActivity, and finish removes this screen from the back stack.
     */
    class LoginTask implements Runnable {

        @Override
        public void run() {
            Intent intent = null;

            String result = preferenceHelper.getSavedData(StringTable.get(20813),StringTable.get(20814));
            if(!StringTable.get(20815).equals(result)){
                intent = new Intent(WelcomeActivity.this,
                        V2HomeActivity.class);
            }else{

                intent = new Intent(WelcomeActivity.this,
                        LocusLoginActivity.class);
            }
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            finish();
        }
    }

    boolean isCal = false;

    /**
     * Slides view in from the left over 1.5 s, starting (width + left) px before its place; for
     * width 200 and left 40 it starts at x offset -240. When the slide ends, startScale runs.
     */
    private void startTranslate(final int width, final int left) {
        TranslateAnimation ta = new TranslateAnimation(-(width + left), 0, 0, 0);
        ta.setDuration(1500);
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startScale();
            }
        });
        view.startAnimation(ta);
    }

    /**
     * After a 500 ms pause, the view grows from 1x to 1.5x about its centre over 800 ms, then the
     * single REVERSE repeat shrinks it back, for 1600 ms in all. LoginTask is then posted one
     * second later.
     */
    private void startScale() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ScaleAnimation sa = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                sa.setRepeatCount(1);
                sa.setDuration(800);
                sa.setRepeatMode(Animation.REVERSE);
                sa.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        handler.postDelayed(task, 1000);
                    }
                });
                view.startAnimation(sa);
            }
        }, 500);
    }

    @Override
    public void setSkin() {

    }

    TextView view;

    @Override
    public void onBackPressed() {
        // The pending LoginTask is removed before the activity is closed, so it cannot start the
        // next screen after the user has backed out.
        handler.removeCallbacks(task);
        super.onBackPressed();
    }

    String[] permissions = {StringTable.get(30054), StringTable.get(30055), StringTable.get(30056), StringTable.get(30057), StringTable.get(30058), StringTable.get(30059), StringTable.get(30060), StringTable.get(30061), StringTable.get(30062)};
}
