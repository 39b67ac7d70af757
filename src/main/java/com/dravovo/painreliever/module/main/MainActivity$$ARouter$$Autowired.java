/*
 * Copies the intent extras "productName", "cancelRecovery" and "massStopReason" into
 * MainActivity's matching fields when ARouter injects into the activity.
 */
package com.dravovo.painreliever.module.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MainActivity substitute = (MainActivity)target;
        substitute.mProductName = substitute.getIntent().getStringExtra("productName");
        // A missing flag keeps the field's current value, which is false unless set earlier;
        // missing string extras become null.
        substitute.mCancelRecovery = substitute.getIntent().getBooleanExtra("cancelRecovery", substitute.mCancelRecovery);
substitute.mMassStopReason = substitute.getIntent().getStringExtra("massStopReason");
        
    }
}
