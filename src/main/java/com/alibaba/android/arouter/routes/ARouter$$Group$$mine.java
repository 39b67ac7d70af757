/*
 * Fills a route map with the seven activity paths of the "mine" group, each keyed by its
 * mixed-case path and bound to one activity class. Only HtmlActivity registers an extra, and every
 * entry passes priority -1 and Integer.MIN_VALUE as its last two arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dravovo.mine.moudle.account.SafeAccountActivity;
import com.dravovo.mine.moudle.h5.HtmlActivity;
import com.dravovo.mine.moudle.login.LoginActivity;
import com.dravovo.mine.moudle.logout.LogoutActivity;
import com.dravovo.mine.moudle.logout.LogoutCodeActivity;
import com.dravovo.mine.moudle.modify.ModifyPhoneActivity;
import com.dravovo.mine.moudle.send.SendCodeActivity;

import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "loadChannel" is this activity's only extra, with type code 8, the same code that
    // "productName" carries in other groups.
    atlas.put("/mine/HtmlActivity", RouteMeta.build(RouteType.ACTIVITY, HtmlActivity.class, "/mine/htmlactivity", "mine", new java.util.HashMap<String, Integer>(){{put("loadChannel", 8); }}, -1, Integer.MIN_VALUE));
    // A later put with an equal key would replace an earlier one, so each path string must stay
    // unique within this map.
    atlas.put("/mine/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/mine/loginactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/LogoutActivity", RouteMeta.build(RouteType.ACTIVITY, LogoutActivity.class, "/mine/logoutactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/LogoutCodeActivity", RouteMeta.build(RouteType.ACTIVITY, LogoutCodeActivity.class, "/mine/logoutcodeactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/ModifyPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, ModifyPhoneActivity.class, "/mine/modifyphoneactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/SafeAccountActivity", RouteMeta.build(RouteType.ACTIVITY, SafeAccountActivity.class, "/mine/safeaccountactivity", "mine", null, -1, Integer.MIN_VALUE));
    // Each stored path argument is its key lower-cased; for example, "/mine/SendCodeActivity"
    // becomes "/mine/sendcodeactivity".
    atlas.put("/mine/SendCodeActivity", RouteMeta.build(RouteType.ACTIVITY, SendCodeActivity.class, "/mine/sendcodeactivity", "mine", null, -1, Integer.MIN_VALUE));
  }
}
