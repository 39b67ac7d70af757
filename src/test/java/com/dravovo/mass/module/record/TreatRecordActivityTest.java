/*
 * Robolectric tests of the treatment history screen, run against a test server that each test
 * fills with records for a newly logged-in user. Each test seeds entries with record() or
 * nineDays(), opens the screen through its route with open(), and reads what the recycler shows
 * with shown(), which first advances the main looper so posted layout work has run. Entries are
 * grouped into one row per day, newest day first. The tests cover paging and refresh,
 * end-of-treatment dialogs, mode naming by plan id, a failed page, the empty state, and how often
 * rows are bound.
 */
package com.dravovo.mass.module.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.base.recyclerView.BaseViewHolder;
import com.dravovo.mass.R;
import com.dravovo.mass.adapter.TreatRecordAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.TextHolder;
import prefs.SettingsStore;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class TreatRecordActivityTest extends ServerTest {

    /**
     * Every entry has strength 30 and duration 905 seconds, which the screen shows as 15 min 05 s
     * and, from a 10:09 start, an end time of 10:24; only the start time and plan id vary.
     */
    private static void record(String token, String time, int planId) {
        Map<String, Object> f = new HashMap<>();
        f.put("operatingTime", time);
        f.put("strength", 30);
        f.put("duration", 905);
        f.put("planId", planId);
        server.addRecord(token, f);
    }

    /** Nine days, one entry each at 10:0d; day 1 also at 08:00, 07:00, 06:00: page 1 ends inside day 1. */
    private static void nineDays(String token) {
        // One entry per day at 10:0d, e.g. day 5 at 10:05.
        for (int d = 1; d <= 9; d++) record(token, "2024-08-0" + d + " 10:0" + d + ":00", 16);
        // Three more on day 1, giving twelve in all; newest first, the assertions show page 1
        // taking the nine 10:0d entries plus 08:00, which leaves 07:00 and 06:00 for page 2.
        for (int h = 6; h <= 8; h++) record(token, "2024-08-01 0" + h + ":00:00", 16);
    }

    /** Opened as the main screen opens it. */
    private static TreatRecordActivity open() {
        // Navigating by route records the intent on the shadow application, and the activity is
        // then built from that intent so its extras match a real launch.
        ARouter.getInstance().build("/treat/TreatRecordActivity").navigation();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TreatRecordActivity activity = Robolectric.buildActivity(TreatRecordActivity.class, intent).setup().get();
        // Returns once the first page has arrived or the empty layout is visible, so a test can
        // read either state.
        await(() -> activity.records.size() > 0 || activity.mEmptyLayout.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void idle() {
        // Two seconds of main-looper time let posted layout passes and adapter updates run before
        // any view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Each day row on screen: its header, then the start times of its entries. */
    private static List<String> shown(TreatRecordActivity activity) {
        idle();
        List<String> rows = new ArrayList<>();
        // Only rows attached to the recycler are listed, so rows scrolled out of view are absent.
        for (int i = 0; i < activity.mRecycler.getChildCount(); i++) {
            View row = activity.mRecycler.getChildAt(i);
            StringBuilder s = new StringBuilder(((TextView) row.findViewById(R.id.treat_record_month)).getText());
            ViewGroup inner = row.findViewById(R.id.treat_record_recycler);
            for (int j = 0; j < inner.getChildCount(); j++) {
                // Keeps the first five characters of each time range, e.g. "10:09 - 10:24" becomes
                // "10:09".
                s.append(' ').append(text(inner.getChildAt(j), R.id.treat_record_time).substring(0, 5));
            }
            rows.add(s.toString());
        }
        return rows;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTheFirstPageGroupedByDay() {
        nineDays(logIn("13800000101"));
        TreatRecordActivity activity = open();
        assertEquals("理疗记录", text(activity.getWindow().getDecorView(), R.id.head_title));
        // Newest day first, and each of these days holds its single 10:0d entry.
        assertEquals(List.of("2024-08-09 10:09", "2024-08-08 10:08", "2024-08-07 10:07"), shown(activity).subList(0, 3));
        View entry = ((ViewGroup) activity.mRecycler.getChildAt(0).findViewById(R.id.treat_record_recycler)).getChildAt(0);
        // Plan id 16 is named mode one; 905 seconds after 10:09 gives the end 10:24 and the
        // duration 15 min 05 s.
        assertEquals("镇痛理疗 模式一 强度：30 10:09 - 10:24 时长：15分05秒", text(entry, R.id.treat_record_name) + " "
                + text(entry, R.id.treat_record_mode) + " " + text(entry, R.id.treat_record_strength) + " "
                + text(entry, R.id.treat_record_time) + " " + text(entry, R.id.treat_record_duration));
        // Ten entries on page 1 fall into nine days; the ninth group, day 1, holds 10:01 and
        // 08:00.
        assertEquals(9, activity.records.size());
        assertEquals(2, activity.records.get(8).getList().size());
    }

    @Test
    public void pullDownReloadsAndLoadingMoreAppendsUnderTheRightDays() {
        String token = logIn("13800000102");
        nineDays(token);
        TreatRecordActivity activity = open();
        for (int i = 0; i < 10; i++) {
            activity.mRecycler.scrollBy(0, 100); // the user scrolls down: rows that leave the top are reused below
        }
        // Page 2 brings 07:00 and 06:00, which must join the existing day-1 group rather than
        // start new groups.
        activity.mRefresh.autoLoadMore();
        await(() -> activity.records.get(8).getList().size() == 4);
        assertEquals(9, activity.records.size());
        List<String> rows = shown(activity);
        // After scrolling, the last attached row is day 1 with all four times in order.
        assertEquals("2024-08-01 10:01 08:00 07:00 06:00", rows.get(rows.size() - 1));
        for (String row : rows.subList(0, rows.size() - 1)) {
            // charAt(9) is the day's last digit, so "2024-08-05" must read "2024-08-05 10:05"; a
            // reused row that kept another day's entries would fail here.
            assertEquals(row.substring(0, 10) + " 10:0" + row.charAt(9), row);
        }
        record(token, "2024-08-10 09:00:00", 17);
        activity.mRefresh.autoRefresh();
        // Refresh loads page 1 again in place of the list: 08-10 09:00 and the nine 10:0d entries
        // make ten entries over ten days, so day 1 now holds only 10:01.
        await(() -> activity.records.size() == 10);
        activity.mRecycler.scrollToPosition(0);
        assertEquals("2024-08-10 09:00", shown(activity).get(0));
        assertEquals(1, activity.records.get(9).getList().size());
    }

    @Test
    public void aTreatmentEndingWhileTheListIsOpenShowsItsDialog() {
        logIn("13800000103");
        TreatRecordActivity activity = open();
        SettingsStore store = SettingsStore.getInstance(activity);
        List<String> seen = new ArrayList<>();
        for (String reason : List.of("complete", "stop", "short_circuit", "shut_down", "disconnect")) {
            // Set again before each post, because some reasons empty the stored device.
            store.setString("LAST_DEVICE", "dev");
            // Each reason reaches the open list screen as an event on the default bus.
            EventBus.getDefault().post(new TextHolder(reason));
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // String concatenation shows an empty stored value as nothing after the bar, while a
            // null would read "null".
            seen.add(text(dialog.getWindow().getDecorView(), R.id.tv_dialog_tip_only_btn_title) + "|" + store.prefs.getString("LAST_DEVICE", null));
        }
        String disconnected = "蓝牙连接已断开，请检查设备后重新连接|dev";
        // complete and stop share one title and, together with short_circuit, empty the stored
        // device; shut_down and disconnect share the disconnect title and keep it.
        assertEquals(List.of("理疗结束|", "理疗结束|", "短路保护|", disconnected, disconnected), seen);
    }

    @Test
    public void theModeIsNamedByPlanId() {
        String token = logIn("13800000104");
        int[] planIds = {16, 17, 100, 0};
        // Start times run from 10:04 down to 10:01, so the newest-first order matches the array of
        // plan ids 16, 17, 100, 0.
        for (int i = 0; i < planIds.length; i++) record(token, "2024-08-01 10:0" + (4 - i) + ":00", planIds[i]);
        TreatRecordActivity activity = open();
        idle();
        ViewGroup inner = activity.mRecycler.getChildAt(0).findViewById(R.id.treat_record_recycler);
        List<String> modes = new ArrayList<>();
        for (int j = 0; j < inner.getChildCount(); j++) modes.add(text(inner.getChildAt(j), R.id.treat_record_mode));
        // 16 and 17 are modes one and two, 100 is custom, and 0 gets no mode name.
        assertEquals(List.of("模式一", "模式二", "自定义", ""), modes);
    }

    @Test
    public void aFailedPageShowsTheMessageAndKeepsThePageCount() {
        nineDays(logIn("13800000105"));
        TreatRecordActivity activity = open();
        System.setProperty("api.baseUrl", "http://127.0.0.1:1/"); // nothing listens there
        // Page 2 is requested against the dead address and fails.
        activity.mRefresh.autoLoadMore();
        await(() -> ShadowToast.getLatestToast() != null);
        // Restored at once so the retry below reaches the test server again.
        System.setProperty("api.baseUrl", server.baseUrl());
        assertEquals("网络连接异常，请检查您的网络状态，稍后重试！", text(ShadowToast.getLatestToast().getView(), R.id.tv_content_default));
        // The failed load leaves the counter at 1, so the next load asks for page 2 again instead
        // of skipping it.
        assertEquals(1, activity.page);
        idle();
        activity.mRefresh.autoLoadMore(); // asks page 2 again
        await(() -> activity.records.get(8).getList().size() == 4);
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() {
        // A new user with no records on the server.
        logIn("13800000106");
        TreatRecordActivity activity = open();
        assertEquals(View.VISIBLE, activity.mEmptyLayout.getVisibility());
        assertEquals(View.GONE, activity.mContentLayout.getVisibility());
    }

    @Test
    public void eachRowIsBoundOnceAndAPayloadUpdateDoesNotRebindIt() {
        nineDays(logIn("13800000107"));
        TreatRecordActivity activity = open();
        List<Integer> bound = new ArrayList<>();
        // Swaps in an adapter over the same layout and records that logs every full bind by
        // position, then binds as usual.
        activity.mRecycler.setAdapter(new TreatRecordAdapter(activity, activity.layoutId, activity.records) {
            @Override
            public void convert(BaseViewHolder holder, Object item, int position) {
                bound.add(position);
                super.convert(holder, item, position);
            }
        });
        idle();
        // One full bind for each attached row.
        assertEquals(activity.mRecycler.getChildCount(), bound.size());
        bound.clear();
        // A change that carries a payload must not run a full bind, so convert is not called again
        // for row 0.
        activity.mRecycler.getAdapter().notifyItemChanged(0, "payload");
        idle();
        assertFalse(bound.contains(0));
    }
}
