/*
 * Adapts PullToRefreshLayout's refresh callbacks to a caller-supplied IOnRefreshListener: each of
 * the four layout events is forwarded unchanged to the matching interface method, so the layout
 * raises the event and the delegate does the work. The delegate must be set, through the
 * two-argument constructor or the public field, before any event arrives.
 */
package com.galtenex.mobile.android.cds.smf.listener;

import android.content.Context;

import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;

/**
 *
 * Reload with scrollable control listener
 *
 */

public class MyListener implements PullToRefreshLayout.OnRefreshListener{

	Context mContext = null;
	/**
	 * Public so the delegate can be set or replaced after using the no-argument constructor.
	 */
	public IOnRefreshListener iOnRefreshListener = null;

	public interface IOnRefreshListener {

		public void refeshing(PullToRefreshLayout pullToRefreshLayout);

		public void loading(PullToRefreshLayout pullToRefreshLayout);

		public void refreshDown();

		public void loadDown();
	}

	public MyListener() {
	}

	public MyListener(Context context,
					   IOnRefreshListener iOnRefreshListener) {
		this.mContext = context;
		this.iOnRefreshListener = iOnRefreshListener;
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		iOnRefreshListener.refeshing(pullToRefreshLayout);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		iOnRefreshListener.loading(pullToRefreshLayout);
	}

	@Override
	public void OnRefreshDown() {
		iOnRefreshListener.refreshDown();
	}

	@Override
	public void OnLoadDown() {
		iOnRefreshListener.loadDown();
	}

}
