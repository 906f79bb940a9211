/*
 * Replacement for com.costum.android.widget.LoadMoreListView, which no registry serves: a ListView
 * that calls its OnLoadMoreListener once when its last row comes into view, and not again until
 * onLoadMoreComplete() re-arms it.
 */
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private boolean loading, lastRowShown;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	public void onLoadMoreComplete() {
		loading = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		boolean shown = totalItemCount > getHeaderViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		// Only the moment the last row comes into view counts, so a page that brought no new
		// rows does not ask again by itself.
		if (shown && !lastRowShown && !loading && onLoadMoreListener != null) {
			loading = true;
			onLoadMoreListener.onLoadMore();
		}
		lastRowShown = shown;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
