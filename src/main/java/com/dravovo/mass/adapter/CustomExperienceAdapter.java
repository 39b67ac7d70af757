/*
 * Feeds a ListView-style list of custom plan items, one row per CustomPlanItemInfo, each showing a
 * title, an optional icon, a time in minutes and add/reduce buttons. getView inflates a normal or
 * larger row layout depending on the size setting, keeps a ViewHolder in the row's tag for reuse,
 * and fills it from the item at that position. Each bind attaches fresh increase and decrease
 * click listeners that receive this adapter and the item. currentHolder and currentMassTime are
 * shared fields overwritten on every bind, so they describe only the row bound last.
 */
package com.dravovo.mass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovo.common.bean.CustomPlanItemInfo;
import com.dravovo.mass.R;

import adapter.DecreaseTimeClickListener;
import adapter.IncreaseTimeClickListener;
import prefs.SettingsStore;

import java.util.List;

public class CustomExperienceAdapter extends BaseAdapter {
    public Context context;
    public List<CustomPlanItemInfo> planItems;
    public CustomExperienceListener listener;

    public interface CustomExperienceListener {
    }

    public CustomExperienceAdapter(Context context, List<CustomPlanItemInfo> planItems, CustomExperienceListener listener) {
        this.context = context;
        this.planItems = planItems;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView and getItem are not called in that case.
        return planItems == null
                ? 0
                : planItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return planItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is picked only when a row is first inflated; a recycled row keeps whichever
        // layout it was created with, even if the size setting has changed since.
        if (convertView == null) {
            if (SettingsStore.getInstance(context).isLargerSize()) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_custom_plan_layout_larger, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_custom_plan_layout, parent, false);
            }
            currentHolder = new ViewHolder(convertView);
            // The holder is stored as the view's tag so a recycled convertView can skip the view
            // lookups.
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (ViewHolder) convertView.getTag();
        }
        CustomPlanItemInfo info = planItems.get(position);

        currentHolder.tvTitle.setText(info.getmTitle());
        if (null != currentHolder.ivTitle) {
            // 0 means no matching icon; the image is left unchanged
            int drawableResId = 0;
            // The item title selects the icon; a title not listed here leaves the image unchanged,
            // so a recycled row keeps the icon of the item it showed before.
            switch (info.getmTitle()) {
                case "拿法":
                    drawableResId = R.drawable.ic_nafa;
                    break;
                case "滚法":
                    drawableResId = R.drawable.ic_gunfa;
                    break;
                case "拍法":
                    drawableResId = R.drawable.ic_pafa;
                    break;
                case "连滚":
                    drawableResId = R.drawable.ic_liangun;
                    break;
                case "连扣":
                    drawableResId = R.drawable.ic_liankou;
                    break;
                case "整理":
                    drawableResId = R.drawable.ic_zhengli;
                    break;
                case "颤法":
                    drawableResId = R.drawable.ic_chanfa;
                    break;
                default:
                    break;
            }
            if (drawableResId != 0) {
                currentHolder.ivTitle.setImageResource(drawableResId);
            }
        }
        // The minute count is followed by a localized unit string, for example 5 plus the minutes
        // suffix.
        currentHolder.tvTime.setText(info.getmMassTime() + context.getString(R.string.custom_mass_minutes));

        currentMassTime = info.getmMassTime();
        // Add is enabled only below 7 and reduce only at 1 or more: a time of 7 disables add, and
        // a time of 0 disables reduce.
        currentHolder.ibAdd.setEnabled(currentMassTime < 7);
        currentHolder.ibReduce.setEnabled(info.getmMassTime() >= 1);
        // New listeners are created on each bind so they hold the item now shown in this row, not
        // the one a recycled row held before.
        currentHolder.ibAdd.setOnClickListener(new IncreaseTimeClickListener(this, info));
        currentHolder.ibReduce.setOnClickListener(new DecreaseTimeClickListener(this, info));
        return convertView;
    }

    /**
     * 最近绑定条目的按摩时间
     */
    public int currentMassTime = 7;

    /**
     * Its fields are filled by ButterKnife from the annotated ids when the holder is constructed.
     */
    public static class ViewHolder {
        @BindView(R.id.cp_item_iv)
        public ImageView ivTitle;
        @BindView(R.id.cp_item_tv_title)
        public TextView tvTitle;
        @BindView(R.id.cp_item_tv_time)
        public TextView tvTime;
        @BindView(R.id.cp_item_ib_reduce)
        public ImageButton ibReduce;
        @BindView(R.id.cp_item_ib_add)
        public ImageButton ibAdd;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Overwritten on every getView call with the holder of the row just bound.
     */
    public ViewHolder currentHolder = null;
}
