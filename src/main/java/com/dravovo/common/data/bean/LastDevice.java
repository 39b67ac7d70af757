/*
 * Carries the device and plan of the last treatment as a plain Gson bean. The custom-experience
 * flow fills it and saves it as JSON under LAST_DEVICE, and Gson rebuilds it field by field when
 * it is read back. No field has a serialized-name annotation, so the field names are the JSON
 * keys, and renaming a field stops JSON saved earlier from filling it.
 */
package com.dravovo.common.data.bean;

/**
 * 最近一次理疗的设备, 以JSON保存在 LAST_DEVICE, 用于恢复中断的理疗
 */
public class LastDevice {

    private String userID;
    private String deviceName;
    /**
     * The device's MAC string, such as 00:11:22:33:44:55 in the tests.
     */
    private String bleAddress;
    /**
     * The custom-experience screen stores "custom" here.
     */
    private String productName;
    /**
     * 开始时间, 毫秒
     */
    private long startMassTime;
    /**
     * 理疗时长, 分钟
     */
    private int treatmentTime;
    private int planIdx;
    /**
     * 方案矩阵的文本
     */
    private String massPlan;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getStartMassTime() {
        return startMassTime;
    }

    public void setStartMassTime(long startMassTime) {
        this.startMassTime = startMassTime;
    }

    public int getTreatmentTime() {
        return treatmentTime;
    }

    public void setTreatmentTime(int treatmentTime) {
        this.treatmentTime = treatmentTime;
    }

    public void setPlanIdx(int planIdx) {
        this.planIdx = planIdx;
    }

    public String getMassPlan() {
        return massPlan;
    }

    public void setMassPlan(String massPlan) {
        this.massPlan = massPlan;
    }
}
