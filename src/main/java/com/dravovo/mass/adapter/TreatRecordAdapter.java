/*
 * Binds treatment records grouped by date, one row per TreatRecord, each row showing a date header
 * and a nested vertical list of that record's entries. Each row's nested RecyclerView gets a
 * TreatRecordInnerAdapter whose item layout follows the larger-size setting at the time the inner
 * adapter is created.
 */
package com.dravovo.mass.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.base.recyclerView.BaseRecyclerViewAdapter;
import com.dravovo.base.recyclerView.BaseViewHolder;
import com.dravovo.common.bean.TreatRecord;
import com.dravovo.mass.R;

import prefs.SettingsStore;

import java.util.List;

public class TreatRecordAdapter extends BaseRecyclerViewAdapter {

    /**
     * Recomputed on every bind but used only when a new inner adapter is created.
     */
    public int layoutId;
    /**
     * Holds only the most recently created inner adapter, not one per row.
     */
    public TreatRecordInnerAdapter innerAdapter;

    public TreatRecordAdapter(@NonNull Context context, int layoutId, @NonNull List list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, int position) {
        TreatRecord record = (TreatRecord) item;
        bindRecord(holder, record);
    }

    public void bindRecord(BaseViewHolder holder, TreatRecord record) {
        TextView month = (TextView) holder.getView(R.id.treat_record_month);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.treat_record_recycler);

        month.setText(record.getDate());
        // A new LinearLayoutManager is installed on each bind, replacing the one set earlier.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // 判断当前的主题设置
        boolean largerSize = SettingsStore.getInstance(context).isLargerSize();
        if (largerSize) {
            layoutId = R.layout.treat_record_layout_larger;
        } else {
            layoutId = R.layout.treat_record_layout;
        }

        // The inner adapter is created once per RecyclerView. Later binds give it this record's
        // list and refresh it, so it keeps only the layout it was created with.
        if (recyclerView.getAdapter() == null) {
            innerAdapter = new TreatRecordInnerAdapter(context, layoutId, record.getList());
            recyclerView.setAdapter(innerAdapter);
        } else {
            ((TreatRecordInnerAdapter) recyclerView.getAdapter()).dataList = record.getList();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
