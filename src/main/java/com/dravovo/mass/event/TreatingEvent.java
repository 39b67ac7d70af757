/*
 * Carries one snapshot of treatment progress as four values that are set in the constructor and
 * only read back through getters; toString prints all four.
 */
package com.dravovo.mass.event;

/**
 * 更新按摩进度
 *
 */
public class TreatingEvent {

    private int remainTime;

    private int remainSecond;

    private long millions;

    private String productType;

    /**
     * No field has a setter, so an event cannot change after it is built, and each progress update
     * needs a new instance.
     */
    public TreatingEvent(int remainTime, int remainSecond, long millions, String productType) {
        this.remainTime = remainTime;
        this.remainSecond = remainSecond;
        this.millions = millions;
        this.productType = productType;
    }

    public long getMillions() {
        return millions;
    }

    public String getProductType() {
        return productType;
    }

    public int getRemainSecond() {
        return remainSecond;
    }

    public int getRemainTime() {
        return remainTime;
    }

    @Override
    public String toString() {
        return "TreatingEvent{" +
                ", remainTime=" + remainTime +
                ", remainSecond=" + remainSecond +
                ", millions=" + millions +
                ", productType=" + productType +
                '}';
    }
}
