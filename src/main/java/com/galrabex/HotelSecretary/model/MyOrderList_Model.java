/*
 * Holds a result made of a detail string, an int status, an untyped data payload and a list of
 * ListDataEntity rows, each describing one order. Every member stores or returns its value
 * unchanged; nothing here parses, validates or formats. Unset fields keep Java defaults, with null
 * for references and 0 for int.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

public class MyOrderList_Model {

    private Object data;
    private String detail;
    private int status;

    /**
     * Stored and returned as the same list reference. It stays null until setListData is called.
     */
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

    public static class ListDataEntity {
        private String name;
        private int id;
        /**
         * Held as a ready-made string. Nothing in this class maps it to or from orderType, so the
         * two can be set to values that disagree.
         */
        private String stateName;
        private int orderType;
        /**
         * An int holding whole numbers only; it reads as 0 if never set.
         */
        private int price;
        private int roomTypeId;
        private String logo;
        /**
         * A primitive int, so it is 0 when unset and can never be null.
         */
        private int sex;
        /**
         * Declared as Object, so the stored value can be of any type and a caller must cast it
         * before use.
         */
        private Object bedTypeName;
        /**
         * Both times are kept as strings and returned unchanged. Any date parsing or comparison
         * must be done by the caller.
         */
        private String endTimeStr;
        private String startTimeStr;

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRoomTypeId(int roomTypeId) {
            this.roomTypeId = roomTypeId;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setBedTypeName(Object bedTypeName) {
            this.bedTypeName = bedTypeName;
        }

        /**
         * Stores the string as given, without checking that it falls after startTimeStr.
         */
        public void setEndTimeStr(String endTimeStr) {
            this.endTimeStr = endTimeStr;
        }

        public void setStartTimeStr(String startTimeStr) {
            this.startTimeStr = startTimeStr;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public String getStateName() {
            return stateName;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getPrice() {
            return price;
        }

        public int getRoomTypeId() {
            return roomTypeId;
        }

        public String getLogo() {
            return logo;
        }

        public int getSex() {
            return sex;
        }

        public Object getBedTypeName() {
            return bedTypeName;
        }

        public String getEndTimeStr() {
            return endTimeStr;
        }

        public String getStartTimeStr() {
            return startTimeStr;
        }
    }
}
