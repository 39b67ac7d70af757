/*
 * Copies the "loadChannel" string extra from the target activity's launching intent into
 * HtmlActivity.loadChannel. HtmlActivity.initData switches on that field, so this must run before
 * it.
 */
package com.dravovo.mine.moudle.h5;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HtmlActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    com.dravovo.mine.moudle.h5.HtmlActivity substitute = (com.dravovo.mine.moudle.h5.HtmlActivity)target;
    substitute.loadChannel = substitute.getIntent().getStringExtra("loadChannel");
  }
}
