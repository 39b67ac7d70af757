/*
 * Adapter item-click listener bound to one SearchDeviceDialog, which the constructor stores in a
 * final field for later use.
 */
package app.dialog.listener;

import com.dravovo.base.recyclerView.BaseRecyclerViewAdapter;
import com.dravovo.mass.view.dialog.SearchDeviceDialog;

public class SearchDeviceAdapterListener implements BaseRecyclerViewAdapter.OnItemClickListener {
    public final SearchDeviceDialog dialog;

    public SearchDeviceAdapterListener(SearchDeviceDialog searchDeviceDialog) {
        this.dialog = searchDeviceDialog;
    }
}
