/*
 * Holds one custom plan entry: a title, an integer time value and a number kept as text. All three
 * are set in the constructor and can be read or replaced through the paired accessors.
 */
package com.dravovo.common.bean;

import java.io.Serializable;

/**
 * 用户自定义治疗方案信息
 */
public class CustomPlanItemInfo implements Serializable {


    /**
     * A fixed serial version lets stored instances still load after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;
    private String mTitle;
    private int mMassTime;
    private String mNumber;

    public CustomPlanItemInfo(String mTitle, int mMassTime, String mNumber) {
        this.mTitle = mTitle;
        this.mMassTime = mMassTime;
        this.mNumber = mNumber;
    }

    public int getmMassTime() {
        return mMassTime;
    }

    public String getmNumber() {
        return mNumber;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmMassTime(int mMassTime) {
        this.mMassTime = mMassTime;
    }

    public void setmNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }
}
