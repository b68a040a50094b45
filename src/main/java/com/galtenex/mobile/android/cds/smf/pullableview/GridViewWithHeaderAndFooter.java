/*
 * Hands GridView an inner FooterAdapter in place of the caller's adapter. The wrapper passes item
 * positions straight through and fills the rest of the last item row with empty Filler cells. It
 * then gives each footer a row of columns() cells: the first shows the footer in a
 * FullWidthLayout, and the others are fillers matching its height. Positions past the items depend
 * on the item count, the footer list and the column count, so a change in any of them makes the
 * wrapper notify the grid.
 */
package com.galtenex.mobile.android.cds.smf.pullableview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView that shows footer views under its items, each across the whole width. The items keep
 * their positions; a footer takes a row of its own.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/**
	 * One footer: the layout that holds its view, the object getItem returns for its row, and
	 * whether its first cell may be clicked.
	 */
	private static class Footer {
		FullWidthLayout container;
		Object data;
		boolean selectable;
	}

	private final ArrayList<Footer> footers = new ArrayList<Footer>();
	private final FooterAdapter wrapper = new FooterAdapter();
	private ListAdapter adapter;
	/**
	 * Starts at 1, the lowest value columns() returns, and is compared in onMeasure to spot a
	 * change.
	 */
	private int measuredColumns = 1;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Wraps v in a new FullWidthLayout. v must not already have a parent, as FrameLayout.addView
	 * throws if it does. The footer goes after any earlier ones, and the notify recounts
	 * positions.
	 */
	public void addFooterView(View v, Object data, boolean isSelectable) {
		Footer footer = new Footer();
		footer.container = new FullWidthLayout(getContext());
		footer.container.addView(v);
		footer.data = data;
		footer.selectable = isSelectable;
		footers.add(footer);
		wrapper.notifyDataSetChanged();
	}

	/**
	 * Returns true after detaching v from the first footer that holds it, so v can be added
	 * elsewhere, or false when no footer holds v. The list is changed inside the for-each only
	 * just before returning, so the iterator is not advanced after the change.
	 */
	public boolean removeFooterView(View v) {
		for (Footer footer : footers) {
			if (footer.container.getChildAt(0) == v) {
				footer.container.removeView(v);
				footers.remove(footer);
				wrapper.notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves wrapper.observer from the old adapter to the new one and hands GridView the wrapper
	 * instead, so the grid sees items plus fillers and footers; with null, only the footer rows
	 * remain.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering first also lets the same adapter be set twice, since registering one
		// observer twice throws.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(wrapper.observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(wrapper.observer);
		}
		super.setAdapter(wrapper);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Checked after super.onMeasure works out the columns. With 4 items and one footer, 3
		// columns give 6 + 3 = 9 positions, but 2 columns give 4 + 2 = 6.
		if (columns() != measuredColumns) {
			// the rows of empty cells depend on the number of columns
			measuredColumns = columns();
			wrapper.notifyDataSetChanged();
		}
	}

	/**
	 * Never below 1, so the divisions in FooterAdapter cannot divide by zero when getNumColumns
	 * returns 0 or less.
	 */
	private int columns() {
		return Math.max(getNumColumns(), 1);
	}

	/** Spans the grid's inner width, whatever width the grid gives its cell. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The grid's width less its side padding: a 300 px grid with 10 px padding on each
			// side gives footers exactly 280 px. A width of 0 or less, before the grid is
			// measured, keeps the spec it was given.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/** An empty cell, as high as the footer in its row. */
	private static class Filler extends View {
		final View row;

		Filler(Context context, View row) {
			super(context);
			this.row = row;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Takes the offered width and the row view's last measured height, or 0 for cells that
			// pad the last item row, so those cells add no height.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), row == null ? 0 : row.getMeasuredHeight());
		}
	}

	/** The items, empty cells up to the end of their last row, then one row per footer. */
	private class FooterAdapter extends BaseAdapter {

		/**
		 * Registered on the caller's adapter by setAdapter; it turns each change there into a
		 * change of the wrapper, which GridView observes.
		 */
		final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		private int itemCount() {
			return adapter == null ? 0 : adapter.getCount();
		}

		/**
		 * Rounds the item count up to whole rows: 7 items in 3 columns give (7 + 2) / 3 * 3 = 9,
		 * so positions 7 and 8 are padding, while 6 items stay at 6.
		 */
		private int itemRowsEnd() {
			int n = columns();
			return (itemCount() + n - 1) / n * n;
		}

		@Override
		public int getCount() {
			return itemRowsEnd() + footers.size() * columns();
		}

		/**
		 * Gives null before itemRowsEnd(). After it, each footer covers columns() positions, so
		 * with an end of 9 and 3 columns, positions 9 to 11 map to footer 0 and 12 to 14 map to
		 * footer 1.
		 */
		private Footer footerAt(int position) {
			int offset = position - itemRowsEnd();
			return offset < 0 ? null : footers.get(offset / columns());
		}

		@Override
		public Object getItem(int position) {
			if (position < itemCount()) {
				return adapter.getItem(position);
			}
			Footer footer = footerAt(position);
			return footer == null ? null : footer.data;
		}

		@Override
		public long getItemId(int position) {
			return position < itemCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter != null && adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Padding cells and non-first footer cells are never enabled, so the grid must ask
			// isEnabled for each position.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			if (position < itemCount()) {
				return adapter.isEnabled(position);
			}
			Footer footer = footerAt(position);
			// Only a selectable footer's first cell is enabled: with an end of 9 and 3 columns,
			// position 9 can be clicked, but 10 and 11 cannot.
			return footer != null && footer.selectable && (position - itemRowsEnd()) % columns() == 0;
		}

		@Override
		public int getViewTypeCount() {
			return adapter == null ? 1 : adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// ITEM_VIEW_TYPE_IGNORE keeps footer and filler views out of recycling, so a footer's
			// layout never comes back as convertView for an item, and getViewTypeCount needs no
			// extra type for them.
			return position < itemCount() ? adapter.getItemViewType(position) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < itemCount()) {
				return adapter.getView(position, convertView, parent);
			}
			Footer footer = footerAt(position);
			if (footer != null && (position - itemRowsEnd()) % columns() == 0) {
				return footer.container;
			}
			// Other cells get a new Filler, tied to the footer in a footer row and to nothing in
			// the padding of the last item row.
			return new Filler(parent.getContext(), footer == null ? null : footer.container);
		}
	}
}
