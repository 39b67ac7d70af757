/*
 * Generic RecyclerView adapter that inflates one of its registered layouts per view type, wraps it
 * in a BaseViewHolder and leaves filling each row to the subclass's convert. Layouts and view
 * types are kept in parallel lists, where index i of viewTypes selects index i of layoutIds. The
 * constructor registers one pair: type 0 with the given layout. Row clicks are wired only when
 * itemClickListener is set before holders are created.
 */
package com.dravovo.base.recyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.HolderClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础的recyclerAdapter
 */

public abstract class BaseRecyclerViewAdapter<T, H extends BaseViewHolder> extends RecyclerView.Adapter {


    public Context context;
    /**
     * Parallel to viewTypes: the same index pairs a view type with its layout id.
     */
    public List<Integer> layoutIds;
    public List<T> dataList;
    public List<Integer> viewTypes;

    public BaseRecyclerViewAdapter(@NonNull Context context, int layoutId, @NonNull List<T> data) {
        this.context = context;
        this.layoutIds = new ArrayList<>();
        this.layoutIds.add(layoutId);
        this.dataList = data;
        this.viewTypes = new ArrayList<>();
        this.viewTypes.add(0);
    }

    public abstract void convert(BaseViewHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    // 设置后每个item的根布局响应点击
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        convert((BaseViewHolder) holder, dataList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Linear search of viewTypes for the requested type. For example, with viewTypes [0] and
        // layoutIds [L], type 0 inflates L.
        for (int i = 0; i < viewTypes.size(); i++) {
            if (viewType == viewTypes.get(i)) {
                view = LayoutInflater.from(context).inflate(layoutIds.get(i), parent, false);
                break;
            }
        }
        if (view == null) {
            // Any unregistered view type falls back to the first layout. The constructor
            // guarantees that entry exists.
            view = LayoutInflater.from(context).inflate(layoutIds.get(0), parent, false);
        }
        final BaseViewHolder holder = new BaseViewHolder(view);
        // The listener is checked when the holder is created, so setting itemClickListener later
        // does not add clicks to rows already created.
        if (itemClickListener != null) {
            view.setOnClickListener(new HolderClickListener(this, holder));
        }
        return holder;
    }

    public void onPartialUpdate() {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list means a full rebind through convert; a non-empty one calls
        // onPartialUpdate instead.
        if (payloads.isEmpty()) {
            convert((BaseViewHolder) holder, dataList.get(position), position);
        } else {
            dataList.get(position);
            onPartialUpdate();
        }
    }

}
