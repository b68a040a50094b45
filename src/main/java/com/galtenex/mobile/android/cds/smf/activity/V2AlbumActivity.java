/*
 * Shows every image found by AlbumHelper in one grid and lets the user pick up to three, keeping
 * the picks in the static list Bimp.tempSelectBitmap, which is also handed to the adapter. The
 * bottom bar commits the picks into Bimp.selectBitmap, cancel discards them, and back opens
 * V2ImageFileActivity with the picks kept. A broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, and it redraws the grid on each matching broadcast.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.adapter.AlbumGridViewAdapter;
import com.galtenex.mobile.android.cds.smf.utils.AlbumHelper;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.Bimp;
import com.galtenex.mobile.android.cds.smf.utils.ImageBucket;
import com.galtenex.mobile.android.cds.smf.utils.ImageItem;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个是所有图片的主activity
 */
public class V2AlbumActivity extends Base1Activity {
	// 显示手机里的所有图片的列表控件
	private GridView gridView;
	// 没有图片的时候显示的内容
	private TextView tv;
	private Button cancel;
	// 返回按钮
	private RelativeLayout rl_back;
	private TextView tv_cancel; 
	/**
	 * Placeholder image decoded from a drawable in onCreate; it is static, so it outlives this
	 * instance.
	 */
	public static Bitmap bitmap;
	private RelativeLayout bottom_layout;

	// 显示手机里的所有图片的列表的适配器
	private AlbumGridViewAdapter gridImageAdapter;

	private AlbumHelper helper;

	private Intent intent;

	private Context mContext;

	public static List<ImageBucket> contentList;
	private ArrayList<ImageItem> dataList;

	// 收到广播后刷新图片列表
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.plugin_camera_album);
		mContext = this;

		IntentFilter filter = new IntentFilter(StringTable.get(22817));
		if (Build.VERSION.SDK_INT >= 26) {
			registerReceiver(broadcastReceiver, filter, 4);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}

		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);

		init();
		initListener();
		// 刷新图片列表
		isShowOkBt();
	}

	// 初始化，给一些对象赋值
	private void init() {

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		// Flattens the images of every bucket into dataList in bucket order, so a grid position
		// indexes dataList directly.
		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new CancelListener());
		rl_back.setOnClickListener(new BackListener());

		intent = getIntent();
		intent.getExtras();

		// 获取布局控件
		gridView = (GridView) findViewById(R.id.myGrid);
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);
		tv = (TextView) findViewById(R.id.myText);

		gridView.setEmptyView(tv);
		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
		bottom_layout.setOnClickListener(new AlbumSendListener());

	}

	private void initListener() {
		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) {
				// With three items already picked, a tap can only unpick: it unchecks the toggle
				// and removes the item if it was picked. For example, tapping a picked item drops
				// the count to 2, while tapping an unpicked one keeps it at 3 and shows the
				// only_choose_num toast.
				if (Bimp.tempSelectBitmap.size() >= 3) {
					toggleButton.setChecked(false);
					chooseBt.setVisibility(View.GONE);
					if (!removeOneData(dataList.get(position))) {
						AndroidUtil.showToastMessage(mContext, R.string.only_choose_num);
					}
					return;
				}

				if (isChecked) {
					chooseBt.setVisibility(View.GONE);
					Bimp.tempSelectBitmap.add(dataList.get(position));

				} else {
					Bimp.tempSelectBitmap.remove(dataList.get(position));
					chooseBt.setVisibility(View.GONE);
				}
				isShowOkBt();
			}
		});
	}

	private boolean removeOneData(ImageItem imageItem) {

		if (Bimp.tempSelectBitmap.contains(imageItem)) {
			Bimp.tempSelectBitmap.remove(imageItem);
			return true;
		}
		return false;
	}

	private class CancelListener implements View.OnClickListener {// 取消按钮的监听

		@Override
		public void onClick(View v) {
			// 清空选择的图片
			Bimp.tempSelectBitmap.clear();
			finish();
		}

	}

	private class BackListener implements View.OnClickListener {// 返回按钮监听

		@Override
		public void onClick(View v) {
			// Reuses the launching intent, so its extras are passed on to V2ImageFileActivity, and
			// the picks are left as they are.
			intent.setClass(mContext, V2ImageFileActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private class AlbumSendListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The copy must come before the clear; clearing tempSelectBitmap first would commit an
			// empty selection.
			Bimp.selectBitmap.clear();
			Bimp.selectBitmap.addAll(Bimp.tempSelectBitmap);
			Bimp.tempSelectBitmap.clear();
			finish();
		}
	}

	public void isShowOkBt() {
		gridImageAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without clearing or committing, so tempSelectBitmap keeps its picks.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onRestart() {
		// Redraws the grid against the current contents of Bimp.tempSelectBitmap when the activity
		// comes back into view.
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Matches the registration made in onCreate.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	@Override
	public void setSkin() {
		String color = StringTable.get(22818);
		super.setSkin();
		try {
		// If the value stored under the first key equals the default string, main_red is used.
		// Otherwise the color stored under the second key is parsed; a malformed value throws, the
		// exception is only logged, and the background stays unchanged.
		if (!color.equals(preferenceHelper.getSavedData(StringTable.get(22819), color))) {
			String savedColor = preferenceHelper.getSavedData(StringTable.get(22820), StringTable.get(22821));
			int bgColor = Color.parseColor(savedColor);
			bottom_layout.setBackgroundColor(bgColor);
		} else {
			bottom_layout.setBackgroundColor(getResources().getColor(R.color.main_red));
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	}

}
