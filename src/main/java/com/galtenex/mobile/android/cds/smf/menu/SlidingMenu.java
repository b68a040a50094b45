package com.galtenex.mobile.android.cds.smf.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.utils.ScreenUtils;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

public class SlidingMenu extends HorizontalScrollView {
	// Screen width
	private int mScreenWidth;
	// Space left on the right of the menu when it is open
	private int mMenuRightPadding;
	// Width of the menu
	private int mMenuWidth;
	private int mHalfMenuWidth;

	private boolean isOpen;
	private boolean once;

	private ViewGroup mMenu;
	private ViewGroup mContent;
	private View view;

	int lastX = 0;
	int lastY = 0;
	private int mLastX = 0;//Save X
	private int mLastY = 0;//Save Y
	int pageIndex = 0;

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Get the screen width
		mScreenWidth = ScreenUtils.getScreenWidth(context);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SlidingMenu, defStyle, 0);

		int n = a.getIndexCount();
		mMenuRightPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50f,
				getResources().getDisplayMetrics());

		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.SlidingMenu_rightPadding) {
					// The default set to 50
					mMenuRightPadding = a.getDimensionPixelSize(attr,
							(int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 50f,
									getResources().getDisplayMetrics()));// Default value
			}
		}
		a.recycle();

	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		// Get the screen width
		mScreenWidth = ScreenUtils.getScreenWidth(context);

	}

	public SlidingMenu(Context context) {
		this(context, null, 0);
		// Get the screen width
		mScreenWidth = ScreenUtils.getScreenWidth(context);

	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				lastY = y;
				mLastX = x;
				mLastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				int delta = y - mLastY;
				// While the menu is open, a vertical move is taken over
				return isOpen && Math.abs(delta) > 5;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:

				int scrollX = getScrollX();
				int scrollY = getScrollY();

				int x = (int) ev.getX();
				String string33 = StringTable.get(13957) + x + StringTable.get(13958) + scrollX + StringTable.get(13959);

				Log.d(StringTable.get(13960), string33);
				if(scrollY == 0) {
					if (scrollX > mHalfMenuWidth) {
						this.smoothScrollTo(mMenuWidth, 0);
						isOpen = false;
					} else {
						this.smoothScrollTo(0, 0);
						isOpen = true;
					}

				}

				return false;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Sets the widths of the menu and the content once
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!once) {
			LinearLayout wrapper = (LinearLayout) getChildAt(0);
			mMenu = (ViewGroup) wrapper.getChildAt(0);
			mContent = (ViewGroup) wrapper.getChildAt(1);

			view = ((RelativeLayout) mContent.getChildAt(0)).getChildAt(5);
			mMenuWidth = mScreenWidth - mMenuRightPadding;
			mHalfMenuWidth = mMenuWidth / 2;
			mMenu.getLayoutParams().width = mMenuWidth;
			mContent.getLayoutParams().width = mScreenWidth;

		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Hide the menu by scrolling past it
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			this.scrollTo(mMenuWidth, 0);
			once = true;
		}
	}

	/**
	 *
	 * @param l Current scroll position of the left horizontal edge of the scroll.
	 * @param t Current scroll position of the vertical top edge of the scroll.
	 * @param oldl Previous scrolling position of the horizontal edge of the scroll.
	 * @param oldt Previous scrolling position of the vertical top edge of the scroll.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		float scale = l * 1.0f / mMenuWidth;// 1 ~ 0

		String string22 = scale + StringTable.get(13955);
		Log.d(StringTable.get(13956), string22);

		if(scale == 0){
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeMenu();
				}
			});
		}else{
			view.setVisibility(View.GONE);
		}

	}

	/**
	 * Open the menu
	 */
	public void openMenu() {
		if (isOpen) return;
		this.smoothScrollTo(0, 0);

		mContent.setActivated(false);
		mContent.setEnabled(false);

		view.setVisibility(View.VISIBLE);
		isOpen = true;
	}

	/**
	 * Close the menu
	 */
	public void closeMenu() {
		if (isOpen) {
			this.smoothScrollTo(mMenuWidth, 0);

			mContent.setActivated(true);
			mContent.setEnabled(true);

			isOpen = false;

			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Switch menu state depending on the current
	 */
	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	public boolean getIsOpen() {
		return isOpen;
	}
}
