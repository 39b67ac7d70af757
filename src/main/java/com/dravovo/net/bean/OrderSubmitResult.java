/*
 * Carries an order id, a pickup value and a points value, all as strings, with plain getters and
 * setters; points stays a String, so any arithmetic on it needs parsing first.
 */
package com.dravovo.net.bean;

/**
 * description: 订单提交
 */

public class OrderSubmitResult {

    private String orderId;
    private String orderPickup;
    private String points;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderPickup() {
        return orderPickup;
    }

    public void setOrderPickup(String orderPickup) {
        this.orderPickup = orderPickup;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
