/*
 * Shows a text log file from the app's private files directory in a scrollable TextView. The path
 * joins fixed string table parts around a saved preference value, whose key also serves as its
 * default. The whole file is read in one pass and decoded with a string table charset, and the
 * default text from readFileSdcardFile is shown if reading fails.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.TextView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class LogActivity extends Base1Activity {
    private TextView tv_log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_log);
        // 获取文件路径
        mContext = this;
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        String filePath = getFilesDir().getAbsolutePath() +
                StringTable.get(471) +
                preferenceHelper.getSavedData(StringTable.get(472),StringTable.get(472))+
                StringTable.get(473);

        tv_log = (TextView) findViewById(R.id.tv_log);
        // Needed so text longer than the view can be scrolled.
        tv_log.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Display file contents in a TextView
        try {

            tv_log.setText(readFileSdcardFile(filePath));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * @param pathName 输入文件路径
     * @return 返回读取文件的内容
     * @throws IOException
     */
    public String readFileSdcardFile(String pathName) throws IOException {
        // Returned unchanged when the file cannot be opened or read, since all exceptions are
        // caught below.
        String res= StringTable.get(474);
        try {
            FileInputStream fin = new FileInputStream(pathName);
            // The buffer is sized from available() and filled by a single read call.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, StringTable.get(475));
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }



}
