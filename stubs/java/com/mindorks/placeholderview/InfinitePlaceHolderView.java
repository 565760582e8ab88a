// Stand-in for the list library's InfinitePlaceHolderView: a PlaceHolderView with a load-more item
// after its items, whose LoadMore method is called when that item comes into view.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mindorks.placeholderview.annotations.infinite.LoadMore;

public class InfinitePlaceHolderView extends PlaceHolderView {
    private Object loadMore = null;
    private boolean loading = false;

    public InfinitePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the load-more item after the items, in place of any earlier one.
     */
    public void setLoadMoreResolver(Object holder) {
        items.remove(loadMore);
        loadMore = holder;
        loading = false;
        super.addView(holder);
    }

    /**
     * Adds an item before the load-more item, if one shows.
     */
    @Override
    public void addView(Object item) {
        items.add(loadMore != null ? items.size() - 1 : items.size(), item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the load-more item.
     */
    public void noMoreToLoad() {
        items.remove(loadMore);
        loadMore = null;
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends the current load, so that the load-more item can fire again.
     */
    public void loadingDone() {
        loading = false;
    }

    /**
     * Counts the items and the load-more item.
     */
    public int getViewCount() {
        return items.size();
    }

    @Override
    public void removeAllViews() {
        loadMore = null;
        super.removeAllViews();
    }

    @Override
    protected View bind(Object item, ViewGroup parent) {
        View view = super.bind(item, parent);
        if (item == loadMore && !loading) {
            loading = true;
            call(item, LoadMore.class);
        }
        return view;
    }
}
