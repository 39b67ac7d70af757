/*
 * Generic response envelope. Code and msg say how a request went, and the payload arrives in data
 * or rows of type T. Token, userId, uuid and userUuid carry login results, and pageNum and
 * numPerPage hold paging. The class only stores values through getters and setters, and the
 * constants give the codes that callers compare with getCode.
 */
package com.dravovo.net.bean;

public class BaseData<T> {
    /**
     * Success here is 200, whereas BaseListData uses 0, so a check must use the constant of the
     * class actually received.
     */
    public static final int SUCCESS = 200;
    public static final int ERROR = -1; //通用错误码
    /**
     * A distinct code from ERROR_CODE (500) and FAILED_ERROR (401); callers that handle 1000 must
     * test for it separately.
     */
    public static final int TOKEN_INVALID = 1000; //token失效

    public static final int ERROR_CODE = 500;
    public static final int FAILED_ERROR = 401; //通用错误码

    private int code; //请求响应状态码(200-成功，401-失败，500-错误异常)
    private String msg;//提示信息
    private String uuid;

    private String userUuid;

    private String userMsg;//后台返回用户信息
    private String token;//登陆接口返回的token
    private String userId;//登陆接口返回的userId
    /**
     * Data and rows share the type T, so one parameterization covers a reply that uses either. Any
     * field left unset keeps the Java default: null for objects and 0 for code, timestamp and the
     * paging numbers, so an unset code never equals SUCCESS.
     */
    private T data;
    private T rows;
    private long timestamp;

    private int pageNum;
    private int numPerPage;

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserMsg() {
        return userMsg;
    }

    public void setUserMsg(String userMsg) {
        this.userMsg = userMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getRows() {
        return rows;
    }

    public void setRows(T rows) {
        this.rows = rows;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getNumPerPage() {
        return numPerPage;
    }

    public void setNumPerPage(int numPerPage) {
        this.numPerPage = numPerPage;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields in declaration order, with string values in single quotes (a
        // null string shows as 'null') and data and rows through their own toString.
        return "BaseData{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", uuid='" + uuid + '\'' +
                ", userUuid='" + userUuid + '\'' +
                ", userMsg='" + userMsg + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", data=" + data +
                ", rows=" + rows +
                ", timestamp=" + timestamp +
                ", pageNum=" + pageNum +
                ", numPerPage=" + numPerPage +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
