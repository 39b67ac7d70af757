/*
 * Copies four values from the launching intent into TreatActivity's routed fields when inject
 * runs; initPresenter builds the presenter from them, so injection must come first.
 */
package com.dravovo.mass.module.treat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TreatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TreatActivity substitute = (TreatActivity)target;
    substitute.productName = substitute.getIntent().getStringExtra("productName");
    substitute.deviceAddress = substitute.getIntent().getStringExtra("deviceAddress");
    // When the extra is absent, statusControl keeps its current value (0 by default), while the
    // string fields become null.
    substitute.statusControl = substitute.getIntent().getIntExtra("statusControl", substitute.statusControl);
    substitute.deviceUserId = substitute.getIntent().getStringExtra("deviceUserId");
  }
}
