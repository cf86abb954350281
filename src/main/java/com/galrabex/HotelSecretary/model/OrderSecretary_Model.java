/*
 * Holds a status code, a detail message, an untyped data value and a list of order entries. Each
 * entry is a flat record of ids, price, state, guest and hotel text, and time values. Every field
 * is written only through its setter and read through its getter, with no checks, conversion or
 * derived values between them. The outer object and its entries share nothing except the list
 * reference passed to setListData.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

public class OrderSecretary_Model {
    /**
     * Typed as Object, so any value, including a nested structure, can be stored here; readers
     * must test its runtime type before casting.
     */
    private Object data;
    private String detail;
    /**
     * A primitive int, so a new instance reports 0 until setStatus runs. A 0 from getStatus cannot
     * tell an unset status from a real 0.
     */
    private int status;
    private List<ListDataEntity> listData;

    public void setData(Object data) {
        this.data = data;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list, or to entries in
     * it, show through getListData.
     */
    public void setListData(List<ListDataEntity> listData) {
        this.listData = listData;
    }

    public Object getData() {
        return data;
    }

    public String getDetail() {
        return detail;
    }

    public int getStatus() {
        return status;
    }

    public List<ListDataEntity> getListData() {
        return listData;
    }

    /**
     * Static nested class, so entries can be created without an outer OrderSecretary_Model
     * instance.
     */
    public static class ListDataEntity {
        private int id;
        private String state;
        /**
         * orderType and idcard are Object-typed: they hold whatever value was set and are null by
         * default.
         */
        private Object orderType;
        /**
         * Plain int with no range check. Negative values are kept, and the largest price it can
         * hold is 2147483647.
         */
        private int price;
        private int roomTypeId;
        private int userId;
        private int secretaryId;
        /**
         * The Str fields are separate from the int checkInTime, leaveTime and lastReachTime fields
         * below. Setting one form never updates the other, so both must be set to keep them in
         * step.
         */
        private String checkInTimeStr;
        private String leaveTimeStr;
        /**
         * Unlike the other two Str fields this one is Object, so getLastReachTimeStr returns
         * Object and needs a cast before string use.
         */
        private Object lastReachTimeStr;
        private String bedTypeName;
        private String userName;
        private String tel;
        private String hotelName;
        private Object idcard;
        private String roomStyle;
        /**
         * Zero by default, the same as an explicit 0, so a caller cannot tell from getCheckInTime
         * alone whether it was ever set.
         */
        private int checkInTime;
        private int leaveTime;
        private int lastReachTime;
        private int roomNum;

        public void setId(int id) {
            this.id = id;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setOrderType(Object orderType) {
            this.orderType = orderType;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRoomTypeId(int roomTypeId) {
            this.roomTypeId = roomTypeId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setSecretaryId(int secretaryId) {
            this.secretaryId = secretaryId;
        }

        public void setCheckInTimeStr(String checkInTimeStr) {
            this.checkInTimeStr = checkInTimeStr;
        }

        public void setLeaveTimeStr(String leaveTimeStr) {
            this.leaveTimeStr = leaveTimeStr;
        }

        public void setLastReachTimeStr(Object lastReachTimeStr) {
            this.lastReachTimeStr = lastReachTimeStr;
        }

        public void setBedTypeName(String bedTypeName) {
            this.bedTypeName = bedTypeName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setRoomNum(int roomNum) {
            this.roomNum = roomNum;
        }

        public void setLeaveTime(int leaveTime) {
            this.leaveTime = leaveTime;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public void setIdcard(Object idcard) {
            this.idcard = idcard;
        }

        public void setRoomStyle(String roomStyle) {
            this.roomStyle = roomStyle;
        }

        public void setCheckInTime(int checkInTime) {
            this.checkInTime = checkInTime;
        }

        public void setLastReachTime(int lastReachTime) {
            this.lastReachTime = lastReachTime;
        }

        /**
         * Each getter returns the field's current value directly, with no defensive copy or
         * default substitution; the String getters return null until their setter runs.
         */
        public int getId() {
            return id;
        }

        public String getState() {
            return state;
        }

        public Object getOrderType() {
            return orderType;
        }

        public int getPrice() {
            return price;
        }

        public int getRoomTypeId() {
            return roomTypeId;
        }

        public int getUserId() {
            return userId;
        }

        public int getSecretaryId() {
            return secretaryId;
        }

        public String getCheckInTimeStr() {
            return checkInTimeStr;
        }

        public String getLeaveTimeStr() {
            return leaveTimeStr;
        }

        public Object getLastReachTimeStr() {
            return lastReachTimeStr;
        }

        public String getBedTypeName() {
            return bedTypeName;
        }

        public String getUserName() {
            return userName;
        }

        public String getTel() {
            return tel;
        }

        public int getRoomNum() {
            return roomNum;
        }

        public int getLeaveTime() {
            return leaveTime;
        }

        public String getHotelName() {
            return hotelName;
        }

        public Object getIdcard() {
            return idcard;
        }

        public String getRoomStyle() {
            return roomStyle;
        }

        public int getCheckInTime() {
            return checkInTime;
        }

        public int getLastReachTime() {
            return lastReachTime;
        }
    }
}
