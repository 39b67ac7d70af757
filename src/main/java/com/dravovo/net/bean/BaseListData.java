/*
 * Holds a reply's code and messages, a payload of type T in data or rows, a timestamp and paging
 * counts. Unlike BaseData it treats 0 as success and starts with paging defaults.
 */
package com.dravovo.net.bean;

/**
 * <p>
 * 用来约束和配置后台返回的通用数据结构，具体的数据由泛型适配
 *
 */
public class BaseListData<T> {

    public static final int ERROR = -1;
    /**
     * This is 0 here against 200 in BaseData; a fresh instance has code 0, so its code equals
     * SUCCESS until something sets it.
     */
    public static final int SUCCESS = 0;
    private int code;
   private String msg;
    private String userMsg;
    private T data;
    private T rows;
    private long timestamp;
    /**
     * A fresh instance reads page 1 of 20 rows, with both totals at 0 until these fields are
     * overwritten.
     */
    private int pageNum = 1;
    /**
     * Total and totalCount have getters but no setters, so only a direct field write changes them
     * from 0.
     */
    private int totalCount = 0;
    private int total = 0;
    private int numPerPage = 20;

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

    public int getNumPerPage() {
        return numPerPage;
    }

    public void setNumPerPage(int numPerPage) {
        this.numPerPage = numPerPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalCount() {
        return totalCount;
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

    @Override
    public String toString() {
        // Prints every field except rows.
        return "BaseListData{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", userMsg='" + userMsg + '\'' +
                ", data=" + data +
                ", timestamp=" + timestamp +
                ", pageNum=" + pageNum +
                ", totalCount=" + totalCount +
                ", total=" + total +
                ", numPerPage=" + numPerPage +
                '}';
    }
}
