/*
 * Fills one treatment entry row: a fixed treatment name, a mode label from the plan id, a
 * formatted strength, a start-to-end time range and a minutes:seconds duration. The duration
 * string counts seconds; it drives both the end time and the displayed length. The size setting
 * chooses between two duration format strings.
 */
package com.dravovo.mass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravovo.base.recyclerView.BaseRecyclerViewAdapter;
import com.dravovo.base.recyclerView.BaseViewHolder;
import com.dravovo.common.bean.TreatRecordBean;
import com.dravovo.mass.R;

import app.utils.CommonUtils;
import prefs.SettingsStore;

import java.util.List;

public class TreatRecordInnerAdapter extends BaseRecyclerViewAdapter {
    public TreatRecordInnerAdapter(@NonNull Context context, int layoutId, @NonNull List list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, int position) {
        TreatRecordBean bean = (TreatRecordBean) item;
        bindRecordItem(holder, bean);
    }

    public void bindRecordItem(BaseViewHolder holder, TreatRecordBean bean) {
        TextView treatName = (TextView) holder.getView(R.id.treat_record_name);
        TextView treatMode = (TextView) holder.getView(R.id.treat_record_mode);
        TextView treatStrength = (TextView) holder.getView(R.id.treat_record_strength);
        TextView treatMassTime = (TextView) holder.getView(R.id.treat_record_time);
        TextView treatRunTime = (TextView) holder.getView(R.id.treat_record_duration);

        // 这一信息是固定的
        treatName.setText(context.getString(R.string.treat_name));
        String mode = "";
        if (!TextUtils.isEmpty(bean.getPlanId())) {
            // The plan id must be a numeric string or parseInt throws; ids 0 and any unlisted id
            // leave the mode blank.
            switch (Integer.parseInt(bean.getPlanId())) {
                case 16:
                    mode = "模式一";
                    break;
                case 17:
                    mode = "模式二";
                    break;
                case 0:

                    break;
                case 100:
                    mode = "自定义";
                    break;
            }
        }
        treatMode.setText(mode);
        treatStrength.setText(String.format(context.getString(R.string.treat_strength), bean.getStrength()));
        String startTime = bean.getOperatingTime();
        String duration;
        // A missing duration is treated as 0 seconds, so the end time equals the start time.
        if (TextUtils.isEmpty(bean.getDuration())) {
            duration = "0";
        } else {
            duration = bean.getDuration();
        }


        long t = CommonUtils.parseTimeMillis(startTime);

        //理疗持续的时间
        long endTime = Integer.parseInt(duration) * 1000 + t;
        treatMassTime.setText(CommonUtils.formatTime(t) + " - " + CommonUtils.formatTime(endTime));

        // 分秒时间
        int minu = Integer.parseInt(duration) / 60;
        int sec = Integer.parseInt(duration) % 60;
        String secondTime = String.valueOf(sec);
        // Values 0 to 9 get a leading zero so the seconds always show two digits.
        if (sec <= 9) {
            secondTime = "0" + secondTime;
        }

        // 判断当前采用哪种样式
        boolean largerSize = SettingsStore.getInstance(context).isLargerSize();
        // Both format strings receive the same two arguments, an int for minutes and a string for
        // seconds.
        if (largerSize) {
            treatRunTime.setText(String.format(context.getString(R.string.treat_duration_larger), minu, secondTime));
        } else {
            treatRunTime.setText(String.format(context.getString(R.string.treat_duration), minu, secondTime));

        }
    }
}
