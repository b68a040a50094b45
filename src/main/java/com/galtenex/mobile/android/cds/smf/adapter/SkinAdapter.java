/*
 * Binds a list of SkinBto entries to RecyclerView rows, each with a label and an action button.
 * Each label is the skin name, looked up by the current language in a JSON object. Each button is
 * coloured from a saved preference and set by the skin's status to download, use or a passive
 * in-use state. Clicks go to ItemClickListener with the row position.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.content.skin.SkinBto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.List;

public class SkinAdapter extends RecyclerView.Adapter<SkinAdapter.VH> {
	private List<SkinBto> mData;
	private Context mContext;
	LayoutInflater inflater;
	private ItemClickListener mItemClickListener;

	public SkinAdapter(Context context, List<SkinBto> list) {
		this.mContext = context;
		this.mData = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list without notifying the RecyclerView, so the caller must refresh it.
	 */
	public void setData(List<SkinBto> data) {
		this.mData = data;
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, final int position) {
		View view = inflater.inflate(R.layout.item_skin, null);
		VH vh = new VH(view);
		return vh;
	}

	@Override
	public void onBindViewHolder(VH holder, final int position) {
		SkinBto skinBto = mData.get(position);
		String language = AndroidUtil.getLanguage(mContext);
		// the name is a JSON object keyed by language; fall back to the raw text
		try {
			JSONObject jsonObjectName = JSON.parseObject(skinBto.getName());
			// A JSON object without the current language key yields null here, and the label shows
			// empty text.
			String name = jsonObjectName.getString(language);
			holder.tv.setText(name);
		} catch (Exception e) {
			e.printStackTrace();
			holder.tv.setText(skinBto.getName());
		}
		PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(mContext);
		String color = preferenceHelper.getSavedData(StringTable.get(21930), StringTable.get(21931));
		// Color.parseColor throws IllegalArgumentException for text it cannot parse, and nothing
		// in this method catches it.
		holder.btn.setBackgroundColor(Color.parseColor(color));
		// Status 0 offers download and 1 offers use. Any other status only changes the text and
		// clears the listener here.
		if (skinBto.getStatus() == 0) {
			holder.btn.setText(R.string.btn_download_skin);
			holder.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mItemClickListener != null) {
						// position is the value captured at bind time, so rows inserted or removed
						// without a rebind would report a stale index.
						mItemClickListener.onDownload(position);
					}
				}
			});
		} else if (skinBto.getStatus() == 1) {
			holder.btn.setText(R.string.btn_used_skin);
			holder.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mItemClickListener != null) {
						mItemClickListener.onUsed(position);
					}
				}
			});
		} else {
			holder.btn.setText(R.string.btn_using);
			// Clearing the listener stops an earlier status's click action from staying on a
			// button rebound after its status changes.
			holder.btn.setOnClickListener(null);
		}
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	static class VH extends RecyclerView.ViewHolder {
		TextView tv;
		Button btn;

		public VH(View view) {
			super(view);
			tv = (TextView) view.findViewById(R.id.tv);
			btn = (Button) view.findViewById(R.id.btn);
		}
	}

	public interface ItemClickListener {
		void onItemClick(int position);

		void onUsed(int position);

		void onDownload(int position);
	}

	public void setOnItemClickListener(ItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

}
