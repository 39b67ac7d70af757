/*
 * ViewHolder that caches child views by id. The first getView for an id searches the row with
 * findViewById and stores the result in a SparseArray, and later calls for that id return the
 * stored view.
 */
package com.dravovo.base.recyclerView;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 每个Adapter配合生成的ViewHolder<br />
 * 内部用SparseArray按View的id缓存当前布局中的各个View，在getView方法中被调用。
 *
 */

public class BaseViewHolder extends RecyclerView.ViewHolder{

    public SparseArray<View> views;
    public View rootView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        views = new SparseArray<>();
    }

    public View getView(@IdRes int viewId) {
        View view = views.get(viewId);
        // A stored null also reads as null here, so an id absent from the row is searched again on
        // each call.
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

}
