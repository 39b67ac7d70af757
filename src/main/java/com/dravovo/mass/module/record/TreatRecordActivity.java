/*
 * Shows a paged, pull-to-refresh list of treatment records grouped by day, and pops up dialogs for
 * device status messages. Setup in initListener assigns the settings store and adapter, and
 * initData then asks the presenter for page 1. Refresh resets to page 1 and load-more bumps the
 * page before fetching again. showRecords takes each page of beans: on page 1 it clears the
 * grouped lists, otherwise it appends, merging each bean into an existing day group or starting a
 * new one, with dates kept parallel to records as the lookup of days already present. hideLoading
 * ends whichever spinner is running.
 */
package com.dravovo.mass.module.record;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravovo.base.mvp.BaseMVPActivity;
import com.dravovo.base.view.TipOnlyBtnDialog;
import com.dravovo.common.bean.TreatRecord;
import com.dravovo.common.bean.TreatRecordBean;
import com.dravovo.mass.R;
import com.dravovo.mass.R2;
import com.dravovo.mass.adapter.TreatRecordAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import app.treat.record.TreatRecordPresenter;
import app.treat.record.TreatRecordView;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.utils.CommonUtils;
import app.utils.AppUtils;
import prefs.SettingsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 治疗记录
 */
@Route(path = "/treat/TreatRecordActivity")
public class TreatRecordActivity extends BaseMVPActivity<TreatRecordPresenter> implements TreatRecordView, OnLoadMoreListener, OnRefreshListener {
    public static final String TAG = TreatRecordActivity.class.getSimpleName();
    @BindView(R2.id.treat_record_recycler)
    public RecyclerView mRecycler;
    @BindView(R2.id.treat_record_refresh)
    public SmartRefreshLayout mRefresh;
    @BindView(R2.id.treat_record_empty_layout)
    public LinearLayout mEmptyLayout;
    @BindView(R2.id.treat_record_content_layout)
    public LinearLayout mContentLayout;

    /**
     * Day groups backing the adapter; each TreatRecord holds a day string and the beans whose
     * operating time falls on that day. The adapter holds this same list, so groups are changed in
     * place and the adapter is then notified.
     */
    public List<TreatRecord> records = new ArrayList<>();
    /**
     * Day strings in the order their groups were created, one per entry in records, used by
     * containsDate to decide whether a bean starts a new group.
     */
    public List<String> dates = new ArrayList<>();
    /**
     * Page number sent with every fetch; page 1 also means replace the list in showRecords, and
     * show the empty layout when nothing comes back.
     */
    public int page = 1;
    public int pageSize = 10;
    public String sortField = "operatingTime";
    public String sortOrder = "descending";
    public SettingsStore store;
    public TreatRecordAdapter adapter;
    /**
     * Item layout picked once in initListener from the larger-size setting and reused whenever
     * showRecords rebuilds the adapter.
     */
    public int layoutId;
    /**
     * Scratch buffer reused by addBeanToDate; its contents are copied into a fresh list each time,
     * so no group holds this list itself.
     */
    public List<TreatRecordBean> tempBeans = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_treat_record;
    }

    /**
     * Reads store, which is only assigned in initListener, so this must run after initListener or
     * getToken is called on null.
     */
    @Override
    public void initData() {
        //获取治疗记录
        presenter.fetchRecords(store.getToken(), page, pageSize, sortField, sortOrder);
    }

    @Override
    public void initPresenter() {
        presenter = new TreatRecordPresenter();
    }

    @Override
    public void initListener() {
        setHeadTitle(getString(R.string.treat_record));
        //下拉刷新控件
        mRefresh.setRefreshHeader(new ClassicsHeader(this));
        mRefresh.setRefreshFooter(new ClassicsFooter(this));
        // Auto load-more is off, so the next page is requested through the footer pull rather than
        // automatically on reaching the end.
        mRefresh.setEnableAutoLoadMore(false);
        mRefresh.setOnLoadMoreListener(this); //设置加载监听，未手动设置时开启加载更多
        mRefresh.setOnRefreshListener(this); //设置刷新监听
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // initData, onRefresh and onLoadMore all read the token from this store.
        store = SettingsStore.getInstance(this);
        layoutId = store.isLargerSize() ?
                R.layout.item_treat_record_layout_larger : R.layout.item_treat_record_layout;
        adapter = new TreatRecordAdapter(this, layoutId, records);
        mRecycler.setAdapter(adapter);
    }

    /**
     * Appends newBean to the first group whose day equals date; if no group matches, or records is
     * empty, nothing is added. The group's list is replaced by a new copy built through tempBeans
     * rather than changed in place. Example: group D1 holding [b1] and newBean b2 gives tempBeans
     * [b1, b2], and D1 then holds a new list [b1, b2].
     */
    public final void addBeanToDate(String date, TreatRecordBean newBean) {
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                if (TextUtils.equals(date, records.get(i).getDate())) {
                    TreatRecord treatRecord = records.get(i);
                    tempBeans.clear();
                    tempBeans.addAll(treatRecord.getList());
                    tempBeans.add(newBean);
                    treatRecord.setList(new ArrayList<>(tempBeans));
                    break;
                }
            }
        }
    }

    /**
     * Linear scan of dates; TextUtils.equals treats two nulls as equal, so a null day matches a
     * null entry.
     */
    public final boolean containsDate(String date) {
        for (int i = 0; i < dates.size(); i++) {
            if (TextUtils.equals(date, dates.get(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is bumped before the request, so it asks for the next page; setCurrentPage can
        // overwrite it later.
        ++page;
        presenter.fetchRecords(store.getToken(), page, pageSize, sortField, sortOrder);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears the no-more-data state an earlier empty page set, so load-more works again after
        // a refresh.
        mRefresh.setNoMoreData(false);
        page = 1;
        presenter.fetchRecords(store.getToken(), page, pageSize, sortField, sortOrder);
    }

    @Override
    public void showRecords(List<TreatRecordBean> recordBeans) {
        // A null or empty page marks the end of data; on page 1 it means no records at all, so the
        // empty layout replaces the content, while a later empty page leaves the shown list alone.
        if (recordBeans == null || recordBeans.size() <= 0) {
            mRefresh.finishLoadMoreWithNoMoreData();
            if (page == 1) {
                mContentLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        mContentLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        //根据日期分组
        if (page == 1) {
            records.clear();
            dates.clear();
            adapter = null;
        }
        // Both branches group the same way: a bean whose day is already in dates joins that group,
        // otherwise a new group and date entry are appended. Example: beans on days D1, D1, D2
        // with no groups give dates [D1, D2] and records [D1: [b1, b2], D2: [b3]]; a next page
        // starting on D2 adds to that D2 group.
        if (dates.size() > 0) {
            for (TreatRecordBean bean : recordBeans) {
                // Parses the operating time to milliseconds, then formats it as a day string used
                // as the group key.
                String operation = CommonUtils.formatDay(CommonUtils.parseTimeMillis(bean.getOperatingTime()));
                if (containsDate(operation)) {
                    //按照日期分类
                    addBeanToDate(operation, bean);
                } else {
                    dates.add(operation);
                    List<TreatRecordBean> newBeans = new ArrayList<>();
                    newBeans.add(bean);
                    TreatRecord newRecord = new TreatRecord(operation, newBeans);
                    records.add(newRecord);
                }
            }
        } else {
            for (TreatRecordBean bean : recordBeans) {
                String operation = CommonUtils.formatDay(CommonUtils.parseTimeMillis(bean.getOperatingTime()));
                // Becomes true once the first bean of the page adds a date, so later beans merge
                // into existing days.
                if (dates.size() > 0) {
                    if (containsDate(operation)) {
                        //按照日期分类
                        addBeanToDate(operation, bean);
                    } else {
                        dates.add(operation);
                        List<TreatRecordBean> newBeans = new ArrayList<>();
                        newBeans.add(bean);
                        TreatRecord newRecord = new TreatRecord(operation, newBeans);
                        records.add(newRecord);
                    }
                } else {
                    // With no groups yet, the bean always starts a new group.
                    dates.add(operation);
                    List<TreatRecordBean> newBeans = new ArrayList<>();
                    newBeans.add(bean);
                    TreatRecord newRecord = new TreatRecord(operation, newBeans);
                    records.add(newRecord);
                }
            }
        }
        // Only null right after a page-1 reset; otherwise the existing adapter, which shares
        // records, is just notified.
        if (adapter == null) {
            adapter = new TreatRecordAdapter(this, layoutId, records);
            mRecycler.setAdapter(adapter);
        }
        // A full refresh, since groups may have been appended or existing ones given new lists.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setCurrentPage(int page) {
        this.page = page;
    }

    @Override
    public void hideLoading() {
        // Guards against views already cleared by unbind; both spinners are ended since either a
        // refresh or a load-more may be pending.
        if (mRefresh != null) {
            mRefresh.finishRefresh();
            mRefresh.finishLoadMore();
        }
    }

    @Override
    public void handleMessage(String message) {
        // Drops the message when AppUtils reports the activity is not alive, so no dialog is built
        // on it.
        if (!AppUtils.isActivityAlive(this)) return;
        // Messages matching no case have no effect.
        switch (message) {
            case "short_circuit":
                // Short circuit, complete and stop clear the stored LAST_DEVICE value; shut_down
                // and disconnect leave it as it is.
                store.setString("LAST_DEVICE", "");
                TipOnlyBtnDialog shortCircuitDialog = new TipOnlyBtnDialog(this,
                        getString(R.string.short_circuit_tip_title),
                        getString(R.string.short_circuit_tip_content));
                shortCircuitDialog.show();
                shortCircuitDialog.hideLogo();
                break;
            case "complete":
            case "stop":
                store.setString("LAST_DEVICE", "");
                TipOnlyBtnDialog successDialog = new TipOnlyBtnDialog(this,
                        getString(R.string.treat_finish),
                        getString(R.string.custom_complete_complete));
                successDialog.show();
                successDialog.setLogoResource(R.drawable.ic_connect_success);
                break;
            case "shut_down":
            case "disconnect":
                TipOnlyBtnDialog shutdownDialog = new TipOnlyBtnDialog(this,
                        getString(R.string.ble_disconnect_tip), "");
                shutdownDialog.show();
                shutdownDialog.setLogoResource(R.drawable.ic_connect_fail);
                break;
        }
    }
}
