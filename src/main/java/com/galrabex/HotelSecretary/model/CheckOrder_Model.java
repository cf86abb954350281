/*
 * Holds a parsed order-list response: status, detail, an untyped data value and listData, a list
 * of order records. Each record carries the hotel and room details, a price, user and secretary
 * ids, a state text, and three times, each given both as a formatted string and as an int. Field
 * names match the JSON keys, and each field has a plain setter and getter, so a property-binding
 * JSON parser can fill it. userName, tel, idcard and scanCode_url are not in the sample and stay
 * null when a response leaves them out.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

public class CheckOrder_Model {

    /**
     * data : null
     * listData : [{"roomNum":1,"hotelName":"香格里拉大酒店","price":230,"roomTypeId":1,"userId":30,"secretaryId":1,"checkInTimeStr":"2016-10-30 07:33:57","leaveTimeStr":"2016-10-31 11:42:05","lastReachTimeStr":"2016-10-31 11:42:33","state":"未到店","checkInTime":1477788000,"leaveTime":1477883400,"lastReachTime":1477883703,"bedTypeName":"大床房","id":11,"stateId":null,"roomStyle":"经济房","orderType":null}]
     * status : 0
     * detail :
     */

    private Object data;
    /**
     * Primitive int, so a response without a status key reads as 0, the same value the sample
     * shows.
     */
    private int status;
    /**
     * Message text that comes with status; the sample sends it empty.
     */
    private String detail;
    /**
     * roomNum : 1
     * hotelName : 香格里拉大酒店
     * price : 230
     * roomTypeId : 1
     * userId : 30
     * secretaryId : 1
     * checkInTimeStr : 2016-10-30 07:33:57
     * leaveTimeStr : 2016-10-31 11:42:05
     * lastReachTimeStr : 2016-10-31 11:42:33
     * state : 未到店
     * checkInTime : 1477788000
     * leaveTime : 1477883400
     * lastReachTime : 1477883703
     * bedTypeName : 大床房
     * id : 11
     * stateId : null
     * roomStyle : 经济房
     * orderType : null
     */

    private List<ListDataEntity> listData;

    public void setData(Object data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setListData(List<ListDataEntity> listData) {
        this.listData = listData;
    }

    public Object getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }

    public List<ListDataEntity> getListData() {
        // Returns the stored list itself, not a copy. It is null if listData was never set.
        return listData;
    }

    /**
     * One order record. The JSON keys in the sample map to fields of the same name, plus four
     * fields the sample does not contain.
     */
    public static class ListDataEntity {
        /**
         * Room count for the order; 1 in the sample.
         */
        private int roomNum;
        private String hotelName;
        /**
         * int, so only whole amounts fit; the sample's price is 230.
         */
        private int price;
        private int roomTypeId;
        private int userId;
        private int secretaryId;
        /**
         * The three *Str fields hold the times as display text. Nothing in this class keeps them
         * in step with the int fields below.
         */
        private String checkInTimeStr;
        private String leaveTimeStr;
        private String lastReachTimeStr;
        /**
         * Status text exactly as sent; the stateId field below is untyped and null in the sample.
         */
        private String state;
        /**
         * The int versions of the *Str times. As 32-bit ints they cannot exceed 2147483647, and
         * the sample values fit within that.
         */
        private int checkInTime;
        private int leaveTime;
        private int lastReachTime;
        private String bedTypeName;
        /**
         * userName is not in the sample; as a String it stays null unless the response includes
         * it. tel and idcard below behave the same way.
         */
        private String userName;
        private int id;
        private String tel;
        private String idcard;
        /**
         * Typed Object because the sample value is null; callers must check its type before
         * casting. orderType below is the same.
         */
        private Object stateId;
        /**
         * scanCode_url is also absent from the sample and stays null unless the response includes
         * it.
         */
        private String scanCode_url;
        private String roomStyle;
        private Object orderType;

        /**
         * The setters store values as given and check nothing, so null, empty or zero values are
         * kept.
         */
        public void setRoomNum(int roomNum) {
            this.roomNum = roomNum;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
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

        public void setLastReachTimeStr(String lastReachTimeStr) {
            this.lastReachTimeStr = lastReachTimeStr;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setCheckInTime(int checkInTime) {
            this.checkInTime = checkInTime;
        }

        public void setLeaveTime(int leaveTime) {
            this.leaveTime = leaveTime;
        }

        public void setLastReachTime(int lastReachTime) {
            this.lastReachTime = lastReachTime;
        }

        public void setBedTypeName(String bedTypeName) {
            this.bedTypeName = bedTypeName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setStateId(Object stateId) {
            this.stateId = stateId;
        }

        public void setScanCode_url(String scanCode_url) {
            this.scanCode_url = scanCode_url;
        }

        public void setRoomStyle(String roomStyle) {
            this.roomStyle = roomStyle;
        }

        public void setOrderType(Object orderType) {
            this.orderType = orderType;
        }

        public int getRoomNum() {
            return roomNum;
        }

        public String getHotelName() {
            return hotelName;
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

        public String getLastReachTimeStr() {
            return lastReachTimeStr;
        }

        public String getState() {
            return state;
        }

        /**
         * Returns the raw int exactly as stored; this class does no date conversion.
         */
        public int getCheckInTime() {
            return checkInTime;
        }

        public int getLeaveTime() {
            return leaveTime;
        }

        public int getLastReachTime() {
            return lastReachTime;
        }

        public String getBedTypeName() {
            return bedTypeName;
        }

        public String getUserName() {
            return userName;
        }

        public int getId() {
            return id;
        }

        public String getTel() {
            return tel;
        }

        public String getIdcard() {
            return idcard;
        }

        public Object getStateId() {
            return stateId;
        }

        public String getScanCode_url() {
            return scanCode_url;
        }

        public String getRoomStyle() {
            return roomStyle;
        }

        public Object getOrderType() {
            return orderType;
        }
    }
}
