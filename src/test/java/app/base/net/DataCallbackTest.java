/*
 * Checks how DataCallback.onData routes a BaseData reply by its code: 200 goes to onDataLoaded,
 * 500 to onError, and 401 to a LoginOfflineEvent on the default EventBus. The callback records
 * each call as one string in calls, so each test compares the whole ordered list, and reply builds
 * a reply from the four fields the tests set.
 */
package app.base.net;

import static org.junit.Assert.assertEquals;

import com.dravovo.net.bean.BaseData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.core.common.event.LoginOfflineEvent;

@RunWith(RobolectricTestRunner.class)
public class DataCallbackTest {
    private final List<String> calls = new ArrayList<>();
    private final DataCallback<Object> callback = new DataCallback<Object>() {
        @Override
        public void onDataLoaded(Object data, String uuid, String token, String userId, String userUuid) {
            calls.add(data + " " + uuid + " " + token + " " + userId + " " + userUuid);
        }

        @Override
        public void onError(String msg) {
            calls.add("error " + msg);
        }
    };

    private static BaseData<Object> reply(int code, Object data, String msg, String userMsg) {
        BaseData<Object> reply = new BaseData<>();
        reply.setCode(code);
        reply.setData(data);
        reply.setMsg(msg);
        reply.setUserMsg(userMsg);
        return reply;
    }

    @Test
    public void routesA200ReplyWithAndWithoutData() {
        callback.onData(reply(200, "rows", "ok", null));
        BaseData<Object> login = reply(200, null, "登录成功", null);
        login.setToken("t");
        login.setUserId("7");
        login.setUserUuid("u");
        callback.onData(login);
        callback.onData(reply(200, null, "注销成功", null));
        // A reply with data gets empty strings for all four extra arguments. The login reply gets
        // null data and a null uuid beside its token and ids. A reply with no data and no token
        // gets its msg as uuid, token and userId, and an empty userUuid.
        assertEquals(List.of("rows    ", "null null t 7 u", "null 注销成功 注销成功 注销成功 "), calls);
    }

    @Test
    public void routesA500ReplysFirstTextOfDataMsgUserMsgToOnError() {
        callback.onData(reply(500, "data text", "msg", "user msg"));
        callback.onData(reply(500, "", "msg", "user msg"));
        callback.onData(reply(500, null, null, "user msg"));
        // The error text is the first non-empty value of data, msg and userMsg: an empty data
        // string falls through to msg, and a null msg falls through to userMsg.
        assertEquals(List.of("error data text", "error msg", "error user msg"), calls);
    }

    public static class OfflineListener {
        public int events;

        @Subscribe
        public void onEvent(LoginOfflineEvent event) {
            events++;
        }
    }

    @Test
    public void a401PostsTheForcedLogoutAndNothingElse() {
        OfflineListener listener = new OfflineListener();
        // The default bus is shared by the whole process, so the listener is removed in finally
        // even when onData throws.
        EventBus.getDefault().register(listener);
        try {
            callback.onData(reply(401, null, "登录状态已失效，请重新登录", null));
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(1, listener.events);
        // The 401 reply reaches neither onDataLoaded nor onError.
        assertEquals(List.of(), calls);
    }
}
