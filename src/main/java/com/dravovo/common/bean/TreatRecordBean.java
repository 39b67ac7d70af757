/*
 * Read-only record of one treatment entry: audit fields (creator, times, remark), user and device
 * identifiers, strength and duration, and a plan reference. Every field has only a getter, so
 * nothing shown here assigns the fields. Unset fields stay null or 0.
 */
package com.dravovo.common.bean;

public class TreatRecordBean {

    private String searchValue;
    private String createBy;
    private String createTime;
    private String updateBy;
    private String updateTime;
    private String remark;
    /**
     * Params is a non-static inner class with no members, so any instance is tied to an enclosing
     * TreatRecordBean.
     */
    private Params params;
    private int id;
    private int userId;
    private String operatingTime;
    /**
     * strength is an int and reads 0 when never set, while duration and all the time fields are
     * kept as strings.
     */
    private int strength;
    private String deviceId;
    private String duration;
    private String planId;
    private String planTime;
    private String deviceCode;
    private String deviceVersion;

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getOperatingTime() {
        return operatingTime;
    }

    public Params getParams() {
        return params;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanTime() {
        return planTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public int getStrength() {
        return strength;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not. params prints through
        // Object's default toString because Params does not override it, giving the class name and
        // a hash code, or null when unset. Example: id 3 and deviceId null give "id=3" and
        // "deviceId='null'".
        return "TreatRecordBean{" +
                "searchValue='" + searchValue + '\'' +
                ", createBy='" + createBy + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", remark='" + remark + '\'' +
                ", params=" + params +
                ", id=" + id +
                ", userId=" + userId +
                ", operatingTime='" + operatingTime + '\'' +
                ", strength=" + strength +
                ", deviceId='" + deviceId + '\'' +
                ", duration='" + duration + '\'' +
                ", planId='" + planId + '\'' +
                ", planTime='" + planTime + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                '}';
    }

    public class Params {

    }
}
