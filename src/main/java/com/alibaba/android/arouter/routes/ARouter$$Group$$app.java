/*
 * Maps the path "/app/MainActivity" to MainActivity for the router, together with the extras that
 * activity accepts.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dravovo.painreliever.module.main.MainActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its mixed case while the stored path is lower-cased; the map lists three
    // extras, each with an integer type code.
    atlas.put("/app/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/mainactivity", "app", new java.util.HashMap<String, Integer>(){{put("massStopReason", 8); put("productName", 8); put("cancelRecovery", 0); }}, -1, Integer.MIN_VALUE));
  }
}
