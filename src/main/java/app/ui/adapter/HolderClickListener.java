/*
 * Click listener for rows in the device search list. It closes the search dialog, then passes the
 * device at the clicked row to the dialog's select listener, if one is set.
 */
package app.ui.adapter;

import android.view.View;

import com.dravovo.base.recyclerView.BaseRecyclerViewAdapter;
import com.dravovo.base.recyclerView.BaseViewHolder;
import com.dravovo.mass.view.dialog.SearchDeviceDialog;

import app.dialog.listener.SearchDeviceAdapterListener;

public class HolderClickListener implements View.OnClickListener {
    public final BaseRecyclerViewAdapter adapter;
    public final BaseViewHolder holder;

    public HolderClickListener(BaseRecyclerViewAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        BaseRecyclerViewAdapter.OnItemClickListener itemClickListener = adapter.itemClickListener;
        // The position indexes dialog.devices directly, so that list must follow the adapter's
        // item order.
        int layoutPosition = holder.getLayoutPosition();
        // The adapter's item listener must be a SearchDeviceAdapterListener, or this cast throws
        // ClassCastException.
        SearchDeviceAdapterListener listener = (SearchDeviceAdapterListener) itemClickListener;
        // 关闭搜索对话框并回调所选条目
        listener.dialog.dismiss();
        SearchDeviceDialog dialog = listener.dialog;
        SearchDeviceDialog.DeviceSelectListener selectedListener = dialog.deviceSelectListener;
        // With no select listener set, a click only dismisses the dialog.
        if (selectedListener != null) {
            selectedListener.onDeviceSelected(dialog.devices.get(layoutPosition));
        }
    }

}
