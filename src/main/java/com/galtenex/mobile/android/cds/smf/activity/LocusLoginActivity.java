/*
 * Unlocks the app with a drawn gesture pattern: the pattern read from LockPatternView is turned
 * into a database key by YESsafeTokenSDK together with the SQLCipher helper's secretID, and it
 * counts as correct when a query on the encrypted database returns a cursor. On success the
 * attempt counter in CustomersApplication is reset and the next screen is chosen from the "jsons"
 * extra: the home screen, the pattern-setting screen, or a re-key of the database. Each failure
 * raises the shared wrong-input count, and once it reaches the application's maximum every local
 * database, preference and photo is wiped and the user is sent to WelcomeActivity. The isSet flag
 * stops pattern input while a check or a wipe dialog is in progress.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.bumptech.glide.Glide;
import com.galtenex.library.YESsafeTokenSDK;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.ClearDataUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class LocusLoginActivity extends Base1Activity {
    PreferenceHelper preferenceHelper = null;
    public Context mContext;
    private LockPatternView lpv;
    private TextView tv_head;
    TextView titleTxt;
    TextView msgTxt;
    private ImageView back;
    private ImageView iv_photo,iv_masking_photo1;
    /**
     * These string fields start from table values and are overwritten in onCreate from preferences
     * or intent extras.
     */
    String resume = StringTable.lookup(5678);
    public String keyName = StringTable.lookup(5678);
    public String keyId = StringTable.lookup(5679);
    String username = StringTable.lookup(5678);
    String jsons = StringTable.lookup(5678);
    /**
     * Holds the derived database key after the last successful verification; it is static, so it
     * is shared by every instance of this activity.
     */
    public static String mSysPwd;
    TextView forget;
    /**
     * True when a "resume" extra is present and differs from the fixed table value; back then
     * closes the whole app instead of only this screen, and the back button is hidden.
     */
    boolean isFinish = false;
    /**
     * Gate for pattern input: cleared while a pattern is being checked or a wipe dialog is shown,
     * and set again after a failed check so the user can retry.
     */
    boolean isSet=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyApplication.getAppManager().addActivity(this);
        preferenceHelper = PreferenceHelper.getInstance(this);

        // Both values come from saved preferences, with a table value as the default when nothing
        // is stored.
        keyId=preferenceHelper.getSavedData(StringTable.lookup(5691), StringTable.lookup(5692));
        username = preferenceHelper.getSavedData(StringTable.lookup(5693), StringTable.lookup(5694));

        setContentView(R.layout.is_locus_login);
        mContext = this;
        lpv = (LockPatternView) findViewById(R.id.locusView);
        msgTxt = (TextView) this.findViewById(R.id.pwd_message);
        lpv.setTactileFeedbackEnabled(true);
        lpv.setOnPatternListener(new PatterListener());
        // The length hint is formatted with MIN_LOCK_PATTERN_SIZE but kept invisible; the same
        // TextView later shows the remaining-attempts message.
        String locusLenth = getString(R.string.locus_short);
        String locusLenth1 = String.format(locusLenth,
                LockPatternView.MIN_LOCK_PATTERN_SIZE);
        msgTxt.setText(locusLenth1);
        msgTxt.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        Bundle bundel = intent.getExtras();
        if (bundel != null) {
            // A missing key here makes jsons or resume null; PwdOperate treats a null jsons like
            // the plain unlock case.
            jsons = bundel.getString(StringTable.lookup(5695));
            resume = bundel.getString(StringTable.lookup(5696));
            if (resume != null) {
                if (!StringTable.lookup(5694).equals(resume)) {
                    isFinish = true;
                }
            }
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same choice as onBackPressed, so the button and the system back key behave
                // alike.
                if(isFinish){
                    MyApplication.getAppManager().finishAllActivityIncludeHome();
                }else{
                    finish();
                }
            }
        });
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(R.string.title_unlock_gesture);
        forget = (TextView) findViewById(R.id.forget);
        // The back button is hidden when jsons matches the table value or isFinish is true,
        // leaving no way out except a correct pattern or the forget/wipe path.
        if (StringTable.lookup(5694).equals(jsons)) {
            back.setVisibility(View.GONE);
        }
        if(isFinish){
            back.setVisibility(View.GONE);
        }
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        // The avatar URL is an API base joined with a saved preference value; Glide shows the
        // placeholder drawable until the image loads or if loading fails.
        String url = AndroidUtil.apiBuild(mContext, StringTable.lookup(5697)) + preferenceHelper.getSavedData(StringTable.lookup(5698), StringTable.lookup(5694));
        Glide.with(mContext).load(url)
                .placeholder(R.drawable.photo).into(iv_photo);
        iv_masking_photo1 = (ImageView) findViewById(R.id.iv_masking_photo1);

    }


    /**
     * When the running activity is brought back with a new intent, only the hint is reset; jsons,
     * resume and isFinish keep their values from onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String locusLenth = getString(R.string.locus_short);
        String locusLenth1 = String.format(locusLenth,
                LockPatternView.MIN_LOCK_PATTERN_SIZE);
        msgTxt.setText(locusLenth1);
        msgTxt.setVisibility(View.INVISIBLE);
    }

    class PatterListener implements LockPatternView.OnPatternListener {

        /**
         * 开始设定手势密码
         */
        @Override
        public void onPatternStart() {
        }

        @Override
        public void onPatternCleared() {

        }

        /**
         * 已经设置了其中某一个位置的密码
         */
        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        /**
         * 已经设置完之后
         */
        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            String pwd = lpv.getPassword();
            isStartLogin = false;
            // Checking isSet before clearing it makes sure a second pattern reported during a
            // check is ignored.
            if (isSet) {
                isSet = false;
                try {
                    PwdOperate(pwd);
                } catch (Exception e) {
                    isSet=true;
                    e.printStackTrace();
                    int nownum = ((CustomersApplication)
                            LocusLoginActivity.this.getApplication()).getWrongInputnum() + 1;
                    ((CustomersApplication)
                            LocusLoginActivity.this.getApplication()).setWrongInputnum(nownum);
                    int leftnum = ((CustomersApplication)
                            LocusLoginActivity.this.getApplication()).getPwdmaximum() - nownum;
                    int pwdmaximum = ((CustomersApplication)
                            LocusLoginActivity.this.getApplication()).getPwdmaximum();
                    String leftnumtxt = getString(R.string.leftnumtxt);
                    msgTxt.setText(String.format(leftnumtxt, leftnum));
                    msgTxt.setVisibility(View.VISIBLE);
                    msgTxt.startAnimation(AnimationUtils.loadAnimation(LocusLoginActivity.this, R.anim.shake));
                    lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    // Reaching the maximum starts the wipe; the message and shake above have
                    // already been applied in this path.
                    if (nownum >= pwdmaximum) {
                        promptClearData();
                    }
                }
            }
        }


    }


    /**
     * Turns the result of getPwdcorState into navigation or a failed-attempt update; exceptions
     * from the check are rethrown after re-enabling input so the caller can count them.
     */
    private void PwdOperate(String pwd) throws Exception{
        boolean isPwdcor=false;
        try {
            isPwdcor=getPwdcorState(pwd);
        } catch (Exception e) {
            isSet = true;
            e.printStackTrace();
            throw e;
        }
        if(isPwdcor){   //验证成功
            ((CustomersApplication) this.getApplication()).setDefalutSessionAndPassTry();
            // A null jsons or one equal to the first table value goes to the unlock branch below;
            // other values select pattern reset, database re-keying, or nothing but re-enabled
            // input.
            if (jsons != null && !StringTable.lookup(5680).equals(jsons)) {
                if (StringTable.lookup(5681).equals(jsons)) {
                    Intent intent = new Intent(this, LocusSetActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(StringTable.lookup(5682), StringTable.lookup(5681));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else if (StringTable.lookup(5683).equals(jsons)) {
                    AndroidUtil.showToastMessage(mContext, R.string.setting_safe_mode2_success);
                    preferenceHelper.setDataSave(StringTable.lookup(5684), StringTable.lookup(5680));
                    SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
                    // The rekey call gets the pattern-derived key still held in mSecret as the old
                    // key, so mSecret must only be replaced after rekey returns; reversing the two
                    // lines would pass the new key as the old one.
                    dbHelper.rekey(SQLCipherHelper.mSecret, StringTable.lookup(5685));
                    SQLCipherHelper.mSecret=StringTable.lookup(5685);
                    finish();
                } else {
                    isSet = true;
                }
            }else{
                if(!isFinish){
                    Intent intent = new Intent(LocusLoginActivity.this,V2HomeActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    finish();
                }
            }
        }else{      //验证失败
            isSet=true;
            // Worked example: with getPwdmaximum() 5 and a stored count of 3, nownum is 4 and
            // leftnum is 1; the next failure makes nownum 5, which meets the maximum and triggers
            // promptClearData instead of the message.
            int nownum = ((CustomersApplication)
                    LocusLoginActivity.this.getApplication()).getWrongInputnum() + 1;
            ((CustomersApplication)
                    LocusLoginActivity.this.getApplication()).setWrongInputnum(nownum);
            int leftnum = ((CustomersApplication)
                    LocusLoginActivity.this.getApplication()).getPwdmaximum() - nownum;
            String leftnumtxt = getString(R.string.leftnumtxt);
            String lefttxt = String.format(leftnumtxt, leftnum);
            lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            int pwdmaximum = ((CustomersApplication)
                    LocusLoginActivity.this.getApplication()).getPwdmaximum();
            if (nownum >= pwdmaximum) {
                promptClearData();
            } else {
                msgTxt.setText(lefttxt);
                msgTxt.setVisibility(View.VISIBLE);
                msgTxt.startAnimation(AnimationUtils.loadAnimation(LocusLoginActivity.this, R.anim.shake));
            }
        }
    }


    /**
     * Used when attempts run out: data is wiped before the dialog appears, and the dialog cannot
     * be cancelled, so OK is the only way on; isSet stays false so no further patterns are
     * checked.
     */
    private void promptClearData(){
        isSet = false;
        clearData();
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.clear_data_prompt))
                .setTitle(getString(R.string.remind))
                .setPositiveButton(getString(R.string.OK),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Passes V2HomeActivity.class to the app manager before resetting
                                // the session and opening WelcomeActivity.
                                MyApplication.getAppManager()
                                        .finishAllActivity(V2HomeActivity.class);
                                ((CustomersApplication) LocusLoginActivity.this.getApplication()).setDefalutSessionAndPassTry();
                                Intent intent = new Intent(
                                        LocusLoginActivity.this,
                                        WelcomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }).setCancelable(false).create().show();
    }

    /**
     * Removes the databases, resets the in-memory key, clears preferences and writes back one
     * entry, then deletes the two user photo paths whether they are files or directories.
     */
    private void clearData() {
        String userphotofile = StringTable.lookup(5686);
        ClearDataUtil.cleanDatabases(getApplicationContext());
        SQLCipherHelper.mSecret = StringTable.lookup(5687);
        // The helper is fetched again before clearing so the field refers to the instance whose
        // data is wiped.
        preferenceHelper = PreferenceHelper.getInstance(LocusLoginActivity.this);
        preferenceHelper.clearData();
        preferenceHelper.setDataSave(StringTable.lookup(5688),
                StringTable.lookup(5689));
        // File errors are printed and swallowed, so the caller's dialog still appears even when
        // deleting a photo fails.
        try {
            File userphoto = new File(FileUtils.SDPATH + userphotofile
                    + HttpUtil.ACCESSREAL);
            File userphoto_1 = new File(FileUtils.SDPATH + userphotofile
                    + HttpUtil.ACCESSREAL_1);
            if (userphoto.exists()) {
                if (userphoto.isDirectory()) {
                    FileUtils.deleteDirectory(userphoto);
                } else {
                    FileUtils.forceDelete(userphoto);
                }
            }
            if (userphoto_1.exists()) {
                if (userphoto_1.isDirectory()) {
                    FileUtils.deleteDirectory(userphoto_1);
                } else {
                    FileUtils.forceDelete(userphoto_1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same wipe as promptClearData but started by the user, so nothing is deleted until OK is
     * pressed, and Cancel sets isSet again to allow pattern entry.
     */
    private void clickPromptClearData() {
        isSet = false;
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.clear_data_prompt))
                .setTitle(getString(R.string.remind))
                .setPositiveButton(getString(R.string.OK),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                clearData();
                                MyApplication.getAppManager()
                                        .finishAllActivityIncludeHome();
                                ((CustomersApplication) LocusLoginActivity.this.getApplication()).setDefalutSessionAndPassTry();
                                Intent intent = new Intent(
                                        LocusLoginActivity.this,
                                        WelcomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.cancle),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                isSet = true;
                            }
                        }).setCancelable(false).create().show();
    }

    /**
     *  用手势密码导出的密钥尝试打开加密数据库，能打开即密码正确
     */
    private boolean getPwdcorState(String pwd) throws Exception{
        SQLCipherHelper dbHelper;
        try {
            // A failure to get the helper is rethrown without closing anything, and PwdOperate
            // counts it as a wrong attempt.
            dbHelper = SQLCipherHelper.getInstanceNew();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        String secret;
        Cursor query = null;
        try {
            // The derived key is stored in the static SQLCipherHelper.mSecret before the query and
            // stays there whether or not the check succeeds; only success copies it to mSysPwd.
            SQLCipherHelper.mSecret = XORStrings(pwd, dbHelper.secretID);
            secret = SQLCipherHelper.mSecret;
            // If key derivation yields null, no query is run and the method returns false after
            // closing the helper.
            if (secret != null) {
                query = dbHelper.query(StringTable.lookup(5690), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (dbHelper != null) {
                dbHelper.close();
            }
            throw e;
        } catch (Throwable t) {
            if (dbHelper != null) {
                dbHelper.close();
            }
            throw t;
        }
        if (secret == null) {
            if (dbHelper != null) {
                dbHelper.close();
            }
            return false;
        }
        boolean isSuccess=false;
        // Success means only that the query returned a non-null cursor; the cursor and the helper
        // are both closed before returning, so callers never get an open handle.
        if (query != null) {
            isSuccess=true;//能打开数据库----密钥是正确的
        }
        if (query != null) {
            query.close();
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
        if (isSuccess) {
            mSysPwd=SQLCipherHelper.mSecret;
        }
        return isSuccess;
    }



    /**
     * Returns the key from YESsafeTokenSDK.deriveDBEncryptionKey for the pattern and the helper's
     * secretID; the method does no string combining of its own.
     */
    public static String XORStrings(String password,String concatString) throws Exception{
        return YESsafeTokenSDK.deriveDBEncryptionKey(password,concatString);
    }

    /**
     * Shows the confirmation dialog from clickPromptClearData; no data is touched until the user
     * confirms.
     */
    public void onForget(View view){
         clickPromptClearData();
    }

    @Override
    public void onBackPressed() {
        if (isFinish) {
            MyApplication.getAppManager().finishAllActivityIncludeHome();
        } else {
            finish();
        }
    }


    /**
     * Returns a bitmap of the user's photo read from SDPATH with a path built around username, or
     * the default photo drawable when username is null, equals the table value, or the file does
     * not exist.
     */
    public Bitmap readFile() throws Exception {

        Bitmap bitmap=null;
        if (username != null && !StringTable.lookup(5699).equals(username)) {
            File userphoto = new File(FileUtils.SDPATH + StringTable.lookup(5700) + username
                    + StringTable.lookup(5701));
            if (userphoto.exists()) {
                // The file length is cast to int and the whole file is read into one byte array
                // before decoding with options from AndroidUtil.
                int len = (int) userphoto.length();
                // 用来存储
                byte[] b = new byte[len];
                // 例BufferedInputStream 调用它的方法 read() 读取文件内容，存储到byte数组中。
                BufferedInputStream b2 = new BufferedInputStream(
                        new FileInputStream(userphoto));
                b2.read(b);
                b2.close();
                bitmap = BitmapFactory.decodeByteArray(b, 0, b.length,
                        AndroidUtil.setOptions(new BitmapFactory.Options()));
            } else {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.photo);
            }
        }else{
        bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.photo);
        }
        return bitmap;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setSkin() {
        super.setSkin();
        // Nothing changes when the saved skin equals its default value; otherwise the masking
        // ImageView gets a bitmap loaded from the skin path that AndroidUtil builds.
        String skin = preferenceHelper.getSavedData(StringTable.lookup(5702), StringTable.lookup(5703));
        if (!StringTable.lookup(5703).equals(skin)) {
            preferenceHelper.getSavedData(StringTable.lookup(5704),StringTable.lookup(5705));
            String skinPath = AndroidUtil.getSkinPath(mContext,StringTable.lookup(5706));
            Bitmap bit = AndroidUtil.fileToBtimap1(skinPath);
            iv_masking_photo1.setImageBitmap(bit);
        }
    }
}
