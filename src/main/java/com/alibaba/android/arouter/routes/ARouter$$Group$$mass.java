/*
 * Adds one route, "/mass/CustomExperienceActivity", to the map that is filled when the "mass"
 * group is loaded.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dravovo.mass.module.custome.CustomExperienceActivity;

import java.util.Map;

public class ARouter$$Group$$mass implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null parameter map means no extras are registered for injection into this activity.
    atlas.put("/mass/CustomExperienceActivity", RouteMeta.build(RouteType.ACTIVITY, CustomExperienceActivity.class, "/mass/customexperienceactivity", "mass", null, -1, Integer.MIN_VALUE));
  }
}
