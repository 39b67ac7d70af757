/*
 * Binds Bluetooth scan results to rows of a recycler list, showing each device's advertised name.
 * Names starting with "TBJK" and longer than 11 characters are split into a device part and a
 * two-character type tag. Only tag "05" shows the row layout, with a prefixed label. Other names
 * hide the layout but still set the name text.
 */
package com.dravovo.mass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dravovo.base.recyclerView.BaseRecyclerViewAdapter;
import com.dravovo.base.recyclerView.BaseViewHolder;
import com.dravovo.ble.bean.EasyScanResult;
import com.dravovo.mass.R;
import com.dravovo.mass.view.CustomTextView;

import java.util.List;

public class SearchDeviceAdapter extends BaseRecyclerViewAdapter {

    /**
     * productName is accepted but not stored; only context, layout and list reach the base
     * adapter.
     */
    public SearchDeviceAdapter(@NonNull Context context, String productName, int layoutId, @NonNull List<EasyScanResult> list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, int position) {
        EasyScanResult result = (EasyScanResult) item;
        bindDeviceItem(holder, result);
    }


    public void bindDeviceItem(BaseViewHolder viewHolder, EasyScanResult result) {
        String name = result.getBluetoothDevice().getName();
        // A null or empty name skips all text and visibility changes, so a recycled row keeps its
        // previous state and only the colour below is applied.
        if (!TextUtils.isEmpty(name)) {
            // A name longer than 11 characters guarantees that substring(8, 10) has characters to
            // read.
            if (name.startsWith("TBJK") && name.length() > 11) { // 新的广播设备
                // The device part runs from index 6 to the end, so it also contains the two tag
                // characters at indices 8 and 9.
                String devicename = name.substring(6);
                String tag = name.substring(8, 10); // 新的广播设备型号
                if (TextUtils.equals("05", tag)) { // 镇痛仪
                    viewHolder.getView(R.id.item_select_device_layout).setVisibility(View.VISIBLE);
                    ((CustomTextView) viewHolder.getView(R.id.tv_item_select_device_name)).setMText(
                            "镇痛仪—" + devicename + "\t");
                } else {
                    viewHolder.getView(R.id.item_select_device_layout).setVisibility(View.GONE);
                }
            } else { // 老的广播设备
                viewHolder.getView(R.id.item_select_device_layout).setVisibility(View.GONE);
                ((CustomTextView) viewHolder.getView(R.id.tv_item_select_device_name)).setMText(name + "\t");
            }
        }
        ((CustomTextView) viewHolder.getView(R.id.tv_item_select_device_name)).setTextColor(
                ContextCompat.getColor(context, R.color.text_sub_color)
        );
    }
}
