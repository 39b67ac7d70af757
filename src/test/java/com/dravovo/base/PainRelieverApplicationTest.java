package com.dravovo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.painreliever.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PainRelieverApplicationTest {

    @Test
    public void startsTheManifestsApplicationWithRouting() {
        PainRelieverApplication app = (PainRelieverApplication) RuntimeEnvironment.getApplication();
        assertSame(app, PainRelieverApplication.getInstance());
        // ARouter.init ran in onCreate (getInstance throws before it), and its route root for group "app" leads to the main screen.
        ARouter.getInstance().build("/app/MainActivity").navigation();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
