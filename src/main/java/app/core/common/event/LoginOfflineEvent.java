package app.core.common.event;

/**
 * 登录失效事件(接口返回401)
 */
public class LoginOfflineEvent {
}
