/*
 * Shows one image file full-screen. The file name comes from the launching intent, and the image
 * is read from a folder under FileUtils.SDPATH. readFile decodes that file, or a loading
 * placeholder when the file is absent. If reading throws, the error is printed and the view is
 * given a null bitmap. The header title is hidden and back closes the screen.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class V2InvoiceActivity extends Base1Activity {
	String fileName = StringTable.get(9701);
	String temporaryPath = StringTable.get(9702);
	ImageView imageview,back;
	TextView tv_head;
	Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_paper_product_show);
		mContext = this;
		imageview = (ImageView) findViewById(R.id.tuijian_header_img);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getString yields null if the key is absent, and string concatenation then ends the
			// path in the text null.
			fileName = bundle.getString(StringTable.get(9703));
		}

		try {
			bitmap = readFile();
		} catch (Exception e) {
			e.printStackTrace();
		}

		imageview.setImageBitmap(bitmap);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setVisibility(View.GONE);
	}

	// 读取SD卡指定路径下的图片文件，不存在时使用加载中图片
	public Bitmap readFile() throws Exception {
		// SD卡上的指定路径
		File file = new File(FileUtils.SDPATH + StringTable.get(9704) + temporaryPath + StringTable.get(9704) + fileName);

		Bitmap bitmap;
		if (file.exists()) {

			// The whole file is read into one array whose size comes from file.length() cast to
			// int.
			int size = (int) file.length();

			byte[] buffer = new byte[size];

			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
			bis.read(buffer);
			bis.close();
			// 将读取的图片的数据转化成Bitmap
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The decode options come from AndroidUtil.setOptions, so whatever sampling or config
			// it sets applies to this decode.
			options = AndroidUtil.setOptions(options);
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
		} else {
			// A missing file is not treated as an error: the placeholder drawable is returned
			// instead.
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
		}

		return bitmap;
	}
}
