/*
 * Mutable bean that describes one treatment session: record, user and device identifiers, strength
 * values, the chosen plan and how long the session has run. Each field has a setter and some also
 * have getters; no method checks or converts a value. Times use three units: createTime in
 * milliseconds, massTime in seconds and planTime in minutes.
 */
package com.dravovo.common.data.bean;

/**
 * 当前理疗记录, 以JSON保存在 LAST_TREAT_RECORD
 */
public class CourseRecordInfo {

    private String ID;
    private String userID;
    private String deviceCode;
    private int maxStr;
    /**
     * 开始时间, 毫秒
     */
    private long createTime;
    /**
     * 理疗时长, 秒
     */
    private int massTime;
    private int strength;
    private int planIdx;
    /**
     * 方案时长, 分钟
     */
    private int planTime;
    private String deviceID;
    /**
     * 0: 进行中, 1: 已结束
     */
    private int status;
    private String deviceVersion;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setMaxStr(int maxStr) {
        this.maxStr = maxStr;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Milliseconds since the epoch, the form CommonUtils.formatDateTime and formatDay take.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * To compare this with the plan, multiply planTime by 60: a 20-minute plan equals a massTime
     * of 1200.
     */
    public int getMassTime() {
        return massTime;
    }

    public void setMassTime(int massTime) {
        this.massTime = massTime;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getPlanIdx() {
        return planIdx;
    }

    public void setPlanIdx(int planIdx) {
        this.planIdx = planIdx;
    }

    public int getPlanTime() {
        return planTime;
    }

    public void setPlanTime(int planTime) {
        this.planTime = planTime;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }
}
