/*
 * Lists permission explanations, one row per PermissionInstructions item, using the single layout
 * passed to the constructor.
 */
package com.dravovo.base.view;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravovo.base.R;
import com.dravovo.base.bean.PermissionInstructions;
import com.dravovo.base.recyclerView.BaseRecyclerViewAdapter;
import com.dravovo.base.recyclerView.BaseViewHolder;

import java.util.List;

public class PermissionTipsAdapter extends BaseRecyclerViewAdapter<PermissionInstructions, BaseViewHolder> {

    public PermissionTipsAdapter(@NonNull Context context, int layoutId, @NonNull List<PermissionInstructions> data) {
        super(context, layoutId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, PermissionInstructions item, int position) {
        bindItem(holder, item);
    }

    /**
     * Writes the name into tv_title and the description into tv_instructions. The layout must
     * contain both ids, since the looked-up views are cast and used without null checks;
     * BaseViewHolder caches them after the first lookup.
     */
    public void bindItem(BaseViewHolder holder, PermissionInstructions instructions) {
        TextView tvTitle = ((TextView) holder.getView(R.id.tv_title));
        tvTitle.setText(instructions.getName());
        TextView tvInstructions = ((TextView) holder.getView(R.id.tv_instructions));
        tvInstructions.setText(instructions.getDesc());
    }

}
