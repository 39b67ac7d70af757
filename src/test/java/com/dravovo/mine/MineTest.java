package com.dravovo.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import prefs.SettingsStore;
import testsupport.ServerTest;

/** What a user does on the account screens: tap, type a code, read the toast; and the screen the app started. */
public abstract class MineTest extends ServerTest {
    protected static final String PHONE = "13812345678";

    /** A tap, then the main looper runs what it posted (ButterKnife re-enables clicks there). */
    /** Types the code box by box, as the keyboard does. */
    protected static void type(VerifyEditText verify, String code) {
        for (int i = 0; i < verify.getChildCount(); i++) {
            ((EditText) verify.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    /** A six-digit code other than the one sent. */
    protected static String wrong(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    /** Waits out AppUtils.isFastClick's interval, which it keeps for the process, before the next guarded tap. */
    @Before
    public void pause() throws InterruptedException {
        Thread.sleep(600);
    }

    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_content_default)).getText().toString();
    }

    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static SettingsStore settings() {
        return SettingsStore.getInstance(RuntimeEnvironment.getApplication());
    }
}
