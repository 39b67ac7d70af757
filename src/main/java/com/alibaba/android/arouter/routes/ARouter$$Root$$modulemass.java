/*
 * Tells the router which group class to load for the "mass" and "treat" group names, so one root
 * covers both groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulemass implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("mass", ARouter$$Group$$mass.class);
    routes.put("treat", ARouter$$Group$$treat.class);
  }
}
