package app.net.api;

import com.dravovo.common.bean.TreatRecordBean;
import com.dravovo.common.bean.UpdateVersionInfo;
import com.dravovo.net.bean.BaseData;
import com.dravovo.net.bean.BaseListData;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 「我的」模块网络接口
 */
public interface MineApi {

    /**
     * 发送短信验证码
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sms/code")
    Observable<BaseData<String>> sendSmsCode(@Body RequestBody body);

    /**
     * 短信登录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sms/zty/login")
    Observable<BaseData<String>> loginWithSms(@Body RequestBody body);

    /**
     * 退出登录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("logout")
    Observable<BaseData<String>> logout(@Header("Authorization") String token);

    /**
     * 注销账户
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("zty/user/app/deleteUser")
    Observable<BaseData<String>> deleteUser(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 修改手机号码
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("zty/user/app/updatePhone")
    Observable<BaseData<String>> updatePhone(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 获取治疗记录列表
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("zty/jointTreatmentHistory/app/list")
    Observable<BaseListData<List<TreatRecordBean>>> listTreatmentHistory(@Header("Authorization") String token,
                                                                @QueryMap Map<String, Object> params,
                                                                @Body RequestBody body);

    /**
     * 检查新版本
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("zty/version/app/newVersion")
    Observable<BaseData<UpdateVersionInfo>> checkNewVersion(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 添加治疗记录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("zty/jointTreatmentHistory/app/add")
    Observable<BaseData<String>> addTreatmentHistory(@Header("Authorization") String token, @Body RequestBody body);
}
