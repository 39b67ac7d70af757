package com.dravovo.base;

import static org.junit.Assert.assertSame;

import com.alibaba.android.arouter.launcher.ARouter;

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
        // ARouter.init ran in onCreate: getInstance throws before it.
        ARouter.getInstance();
    }
}
