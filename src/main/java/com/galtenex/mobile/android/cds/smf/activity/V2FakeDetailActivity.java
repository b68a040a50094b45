/*
 * Shows the details of one record that arrives as a JSON string in the launching intent, fills the
 * text views from it, and shows a picture read from local storage. Image loading goes through
 * myHandler, which runs on the thread that created the activity: onCreate posts an immediate load,
 * and FakeReceiver posts a delayed reload or placeholder when a broadcast arrives. onCreate also
 * starts a service, passing it the record's picture name. The pic field, set in onCreate, is the
 * shared state that readFile later reads. The receiver is registered only between onResume and
 * onPause.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class V2FakeDetailActivity extends Base1Activity  {
	public static final String TAG = null;
	private ImageView back, fake_image;// 返回
	private TextView tv_head,t1, t2, t3, t4, t5, t6, t7, t8, t9;;
	private Context mContext;
	/**
	 * Directory segment and file name that readFile joins into the picture path; pic is replaced
	 * by the record's picture name once the JSON is parsed.
	 */
	private String fakepath = StringTable.get(1620);
	private String pic = StringTable.get(1621);
	SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(1622));
	FakeResponseDto.FakeDto fd = new FakeResponseDto.FakeDto();

	private FakeReceiver mReceiver;

	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, so image
	 * views are updated on that thread. What 1 loads the picture, what 2 shows the placeholder,
	 * and other codes are ignored.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 先查本地，有就直接赋值，加载，没有图片设置loading
			switch (msg.what) {
			case 1:
				// The placeholder is decoded first so that bp still holds an image when readFile
				// throws.
				Bitmap bp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
				try {
					bp = readFile();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				fake_image.setImageBitmap(bp);
				break;
			case 2:
				fake_image.setImageResource(R.drawable.pic_loading);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	};

	static {
		// Runs at class initialisation, before any instance field initialiser calls
		// StringTable.get.
		StringTable.load(V2FakeDetailActivity.class, 717);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_fake_detail);
		mContext = this;
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.fake);
		t1 = (TextView) findViewById(R.id.t1); // title
		t2 = (TextView) findViewById(R.id.t2); // incidentdesc
		t3 = (TextView) findViewById(R.id.t3); // createdate
		t5 = (TextView) findViewById(R.id.t5); // manufacturer

		t6 = (TextView) findViewById(R.id.t6); // fake_name
		t7 = (TextView) findViewById(R.id.t7); // fake_lot
		t8 = (TextView) findViewById(R.id.t8); // fake_prod_date
		t9 = (TextView) findViewById(R.id.t9); // fake_type

		fake_image = (ImageView) findViewById(R.id.fake_image);

		// With no extras at all, a default JSON string from the table is parsed instead of the
		// intent's payload.
		Bundle bundle = this.getIntent().getExtras();
		String fake = "";
		if (bundle != null) {
			fake = bundle.getString(StringTable.get(1623));

		} else {
			fake = StringTable.get(1624);
		}
		fd = JSON.parseObject(fake, FakeResponseDto.FakeDto.class);
		// When parsing yields null, no view is filled and no image is posted, but the service is
		// still started below, with a null picture name.
		if (fd != null) {
			t1.setText(fd.getTitle());

			if (fd.getIncidentDesc() != null) {
				t2.setText(StringTable.get(1625) + fd.getIncidentDesc());
			}

			if (fd.getFakeProdDate() != null) {
				// The date field is read as milliseconds since the epoch and formatted with
				// formatDate.
				Date date1 = new Date(fd.getFakeProdDate());
				String time1 = formatDate.format(date1);
				t8.setText(time1);
			}
			if (fd.getManufacturer() != null) {
				t5.setText(fd.getManufacturer());
			}

			if (fd.getFakeName() != null) {
				t6.setText(fd.getFakeName());
			}

			if (fd.getFakeLot() != null) {
				t7.setText(fd.getFakeLot());
			}

			if (fd.getCreateDate() != null) {
				Date date = new Date(fd.getCreateDate());
				String time = formatDate.format(date);
				t3.setText(time);
			}

			if (fd.getFakeType() != null) {
				int fake_type = fd.getFakeType();
				// Codes 1 to 5 map to category strings, so a value such as 7 leaves t9 as it is.
				switch (fake_type) {
				case 1:
					t9.setText(getResources().getString(R.string.clothes));
					break;
				case 2:
					t9.setText(getResources().getString(R.string.foods));
					break;
				case 3:
					t9.setText(getResources().getString(R.string.appliances));
					break;
				case 4:
					t9.setText(getResources().getString(R.string.digitals));
					break;
				case 5:
					t9.setText(getResources().getString(R.string.others));
					break;
				default:
					break;
				}
				
			}

			pic = fd.getPic();

			try {
				// Sent with no delay, but it is handled only after onCreate returns, because the
				// handler queues it on this same thread.
				Message msgs = new Message();
				msgs.what = 1;
				myHandler.sendMessage(msgs);// 立即发送
			} catch (Exception e) {

			}
		}
		Intent getMessageIntent = new Intent(StringTable.get(1626));
		getMessageIntent.putExtra(StringTable.get(1627), 2);
		String pic_params = fd != null ? fd.getPic() : null;
		getMessageIntent.putExtra(StringTable.get(1628), pic_params);
		// Restricting the intent to one package makes it explicit, which startService needs on
		// newer platform versions.
		getMessageIntent.setPackage(StringTable.get(1629));
		startService(getMessageIntent);

	}

	/* 读取本地文件 */
	public Bitmap readFile() throws Exception {
		Bitmap bitmap = null;
		String taggg = StringTable.get(1631) + pic;
		Log.d(StringTable.get(1632), taggg);
		if (pic != null && !StringTable.get(1633).equals(pic)) {
			File file = new File(FileUtils.SDPATH + StringTable.get(1634) + fakepath + StringTable.get(1634) + pic);
			if (file.exists()) {
				InputStream in = null;
				int bytlength = (int) file.length();
				byte[] mybytearray = new byte[bytlength];
				in = new BufferedInputStream(new FileInputStream(file));
				in.read(mybytearray);
				in.close();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts = AndroidUtil.setOptions(opts);
				bitmap = BitmapFactory.decodeByteArray(mybytearray, 0, bytlength, opts);
			} else {
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
			}

		} else {
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);

		}

		// decodeByteArray returns null for data it cannot decode, so this keeps the result
		// non-null.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
		}
		return bitmap;
	}

	/**
	 * A new receiver is registered on each resume and unregistered in onPause, keeping the two
	 * calls paired. On newer versions the not-exported flag stops other apps from delivering this
	 * broadcast.
	 */
	@Override
	protected void onResume() {
		// 创建动态注册广播接收器
		mReceiver = new FakeReceiver();

		// 动态注册广播接收器
		IntentFilter intentFilter = new IntentFilter(StringTable.get(1630));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			this.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(mReceiver, intentFilter);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 注销广播接收器
		this.unregisterReceiver(mReceiver);

		super.onPause();
	}

	/**
	 * Reads an int flag that defaults to 0. A flag of 1 schedules a reload from disk and a flag of
	 * 2 schedules the placeholder, each 1000 ms later. Any other flag does nothing.
	 */
	public class FakeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra(StringTable.get(25859), 0);
			String tag = StringTable.get(25860) + flag;
			Log.d(StringTable.get(25861), tag);
			if (flag == 1) {
				try {
					Message msgs = new Message();
					msgs.what = 1;
					myHandler.sendMessageDelayed(msgs, 1000);// 延迟一秒发送
				} catch (Exception e) {

				}

			} else if (flag == 2) {
				try {
					Message msgs = new Message();
					msgs.what = 2;
					myHandler.sendMessageDelayed(msgs, 1000);// 延迟一秒发送
				} catch (Exception e) {

				}
			}
		}
	}

}
