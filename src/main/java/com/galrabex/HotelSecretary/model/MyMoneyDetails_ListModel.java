/*
 * Holds one wallet transaction: a double amount plus time, type and counterparty as strings. Time
 * stays raw text, so any parsing or formatting happens at the caller; no field is validated.
 */
package com.galrabex.HotelSecretary.model;

/**
 * 我的钱包的收支明细
 */
public class MyMoneyDetails_ListModel {

    private double money;
    private String time;
    private String type;
    private String toFrom;

    public void setMoney(double money) {
        this.money = money;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setToFrom(String toFrom) {
        this.toFrom = toFrom;
    }

    public double getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getToFrom() {
        return toFrom;
    }
}
