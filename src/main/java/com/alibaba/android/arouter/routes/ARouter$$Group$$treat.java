/*
 * Registers the two "treat" routes: TreatActivity declares four extras for injection, and
 * TreatRecordActivity declares none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dravovo.mass.module.record.TreatRecordActivity;
import com.dravovo.mass.module.treat.TreatActivity;

import java.util.Map;

public class ARouter$$Group$$treat implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Three extras carry type code 8 and only "statusControl" carries 3; "productName" repeats the
    // name used in the app group.
    atlas.put("/treat/TreatActivity", RouteMeta.build(RouteType.ACTIVITY, TreatActivity.class, "/treat/treatactivity", "treat", new java.util.HashMap<String, Integer>(){{put("deviceAddress", 8); put("deviceUserId", 8); put("statusControl", 3); put("productName", 8); }}, -1, Integer.MIN_VALUE));
    // The "treat" group is listed in the root for the mass module rather than in a root of its
    // own.
    atlas.put("/treat/TreatRecordActivity", RouteMeta.build(RouteType.ACTIVITY, TreatRecordActivity.class, "/treat/treatrecordactivity", "treat", null, -1, Integer.MIN_VALUE));
  }
}
