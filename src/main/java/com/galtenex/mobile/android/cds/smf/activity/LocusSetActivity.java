/*
 * Runs a two-step gesture pattern setup that re-encrypts the app database with a key derived from
 * the pattern. PatterListener handles each finished drawing: the first must be long enough and
 * pass the view's check, and the second must match it. During a reset it also rejects a pattern
 * whose derived key equals the current one in LocusLoginActivity.mSysPwd. On a match, setDB rekeys
 * the database and updates the shared static key fields. The static V2SettingsActivity.RESET_PASS
 * flag chooses between a confirmation dialog and an immediate toast, and it is cleared on success
 * or on back.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.widget.IndexView;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView.Cell;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView.DisplayMode;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView.OnPatternListener;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.List;

public class LocusSetActivity extends Base1Activity{

	private LockPatternView lpv;

	private IndexView indexView;
	
	public Context mContext;

	private TextView titleTxt;
	private ImageView back;
	private TextView tv_head;

	/**
	 * True while the first drawing is awaited; once a first drawing is accepted it becomes false,
	 * and a failed confirmation keeps the screen in the confirmation step.
	 */
	private boolean needverify = true; // 首次输入需要校验

	/**
	 * Default value, replaced by the intent extra when extras exist; later compared to choose
	 * which success toast is shown.
	 */
	String type = StringTable.get(12371);
	PreferenceHelper preferenceHelper = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//set 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getAppManager().addActivity(LocusSetActivity.this);
		mContext=this;
		preferenceHelper=PreferenceHelper.getInstance(this);
		setContentView(R.layout.is_locus_set);
		
		titleTxt = (TextView) this.findViewById(R.id.reset_title);
		lpv = (LockPatternView) this.findViewById(R.id.locusView);
		indexView = (IndexView) this.findViewById(R.id.indexView);

		lpv.setTactileFeedbackEnabled(true);
		// All setup logic is driven from this listener's onPatternDetected callback.
		lpv.setOnPatternListener(new PatterListener());
		
		Bundle bu= this.getIntent().getExtras();
		// When extras exist but lack the key, Bundle.getString gives null, so type becomes null
		// and every later equals check fails, selecting the generic success toast.
		if(bu != null){
			type = bu.getString(StringTable.get(12374));
		}
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocusSetActivity.this.finish();
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.title_settings_gesture);
	}

	/**
	 * Only onPatternDetected does anything; start, clear and per-cell events are ignored.
	 */
	class PatterListener implements OnPatternListener {

		@Override
		public void onPatternStart() {
		}

		@Override
		public void onPatternCleared() {
		}

		@Override
		public void onPatternCellAdded(List<Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<Cell> pattern) {
			String pwd = lpv.getPassword();
			// A pattern string shorter than MIN_LOCK_PATTERN_SIZE is rejected with the formatted
			// hint, a shake and the view's wrong state, and neither step advances.
			if (pwd.length() < LockPatternView.MIN_LOCK_PATTERN_SIZE) {
				titleTxt.setText(String.format(getString(R.string.locus_short), LockPatternView.MIN_LOCK_PATTERN_SIZE));
				titleTxt.startAnimation(AnimationUtils.loadAnimation(LocusSetActivity.this, R.anim.shake));
				titleTxt.setTextColor(getResources().getColor(R.color.red));
				lpv.setDisplayMode(DisplayMode.Wrong);
				return;
			}
			// 判断手势图案不能相同
			String newPwd = null;
			try {
				// Derived the same way as the key in setDB, so it can be compared with mSysPwd,
				// which holds the current key; if derivation throws, a fixed string table value is
				// used instead.
				newPwd = LocusLoginActivity.XORStrings(lpv.getPassword(),SQLCipherHelper.getInstance().secretID);
			} catch (Exception e) {
				e.printStackTrace();
				newPwd = StringTable.get(22345);
			}
			// Only when a reset is in progress: a new pattern yielding the current key is refused.
			if(V2SettingsActivity.RESET_PASS&&newPwd.equals(LocusLoginActivity.mSysPwd)){
				titleTxt.setText(getString(R.string.password_same));
				titleTxt.startAnimation(AnimationUtils.loadAnimation(
						LocusSetActivity.this, R.anim.shake));
				titleTxt.setTextColor(getResources().getColor(R.color.red));
				lpv.setDisplayMode(DisplayMode.Wrong);
				return;
			}
			if (needverify) {
				// If the view rejects the first drawing, nothing changes and the user stays on
				// step one.
				if (lpv.verifyPasswordString(pwd)) {
					// The first pattern is shown on the index view and the grid cleared so the
					// second drawing starts empty.
					indexView.setPassword(pwd);
					titleTxt.setText(getString(R.string.locus_input_again));
					titleTxt.setTextColor(getResources().getColor(R.color.tv_child_shallow));
					needverify = false;
					lpv.clearPattern();
				}
			} else {
				// 再次输入密码,并和第一次输入密码相比较
				if (lpv.verifyPasswordStringAgain(pwd)) {
					// 密码对比 后的设置步骤
					if (setDB()) {
						// RESET_PASS is cleared before the dialog, whose OK button then shows the
						// toast and closes the screen.
						if(V2SettingsActivity.RESET_PASS){
							V2SettingsActivity.RESET_PASS=false;
							showResetDialog();
						}else{
							if (StringTable.get(22346).equals(type)) {
								AndroidUtil.showToastMessage(mContext, R.string.setting_safe_mode1_success);
							}else{
								AndroidUtil.showToastMessage(mContext, R.string.setting_safe_pwd_success);
							}
							// Records a preference entry marking the gesture as set before
							// closing.
							preferenceHelper.setDataSave(StringTable.get(22347), StringTable.get(22346));
							LocusSetActivity.this.finish();
						}
					} else{
						AndroidUtil.showToastMessage(mContext, R.string.locus_set_failed);
					}
				} else {
					titleTxt.setText(getString(R.string.locus_redone_error));
					titleTxt.startAnimation(AnimationUtils.loadAnimation(
							LocusSetActivity.this, R.anim.shake));
					titleTxt.setTextColor(getResources().getColor(R.color.red));
					lpv.setDisplayMode(DisplayMode.Wrong);
				}
			}
		}
	}

	/**
	 * Derives the new key by XORing the pattern string with the helper's secretID and rekeys the
	 * database from SQLCipherHelper.mSecret to it. A query then checks the database is readable,
	 * and only a non-null cursor makes the result true. Any exception leaves the result false, and
	 * the cursor and helper are closed in every case.
	 */
	private boolean setDB() {
		boolean result = false;
		Cursor c1 = null;

		SQLCipherHelper mdh = SQLCipherHelper.getInstance();
		try {

			String PwdPC = LocusLoginActivity.XORStrings(lpv.getPassword(),mdh.secretID);
			getDatabasePath(StringTable.get(12372)).exists();
			// The rekey must use the old mSecret before the next line overwrites it with the new
			// key.
			mdh.rekey(SQLCipherHelper.mSecret, PwdPC);
			SQLCipherHelper.mSecret = PwdPC;
			c1 = mdh.query(StringTable.get(12373), null);
			if(c1 != null){
				// Stored so a later reset can detect a repeated pattern.
				LocusLoginActivity.mSysPwd = PwdPC; //存手势密码并校验它
				if(LocusLoginActivity.mSysPwd != null){
					result = true;
				}
			}
		}catch(Exception e){//设置失败
			e.printStackTrace();
		}finally{
			if(c1 != null) c1.close();
			if(mdh != null) mdh.close();
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// Clears the reset flag so a later visit runs as a plain setup.
		V2SettingsActivity.RESET_PASS = false;
		super.onBackPressed();
	}
	/**
	 * The dialog cannot be cancelled, so only its OK button dismisses it; that button shows a
	 * toast chosen by type, saves a preference and finishes.
	 */
	private void showResetDialog() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.modify_success)
				.setTitle(R.string.remind)
				.setPositiveButton(getString(R.string.OK),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (StringTable.get(5992).equals(type)) {
							AndroidUtil.showToastMessage(mContext, R.string.setting_safe_mode1_success);
						}else{
							AndroidUtil.showToastMessage(mContext, R.string.setting_safe_pwd_success);
						}
						preferenceHelper.setDataSave(StringTable.get(5993), StringTable.get(5992));
						LocusSetActivity.this.finish();
					}
				})
				.setCancelable(false)
				.create()
				.show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

}
