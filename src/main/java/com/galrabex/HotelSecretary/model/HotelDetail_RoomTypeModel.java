/*
 * Data holder for a room-type response: a status, a detail message and a list of room types, each
 * with an id, a style, a bed type and two integer prices. No method does more than store or return
 * a field, and nothing checks the values.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

/**
 * 酒店的房型及价格
 */
public class HotelDetail_RoomTypeModel {

    private int status;
    private String detail;
    /**
     * Null until set; callers must allow for a response without a list.
     */
    private List<ListDataEntity> listData;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setListData(List<ListDataEntity> listData) {
        this.listData = listData;
    }

    public int getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }

    public List<ListDataEntity> getListData() {
        return listData;
    }

    /**
     * 一种房型: id, roomStyle 房型, bedTypeName 床型, costPrice 原价, price 现价
     */
    public static class ListDataEntity {
        private int id;
        private String roomStyle;
        private String bedTypeName;
        /**
         * Both prices are ints, so they hold whole units only; costPrice and price are stored
         * separately, and nothing checks that one is below the other.
         */
        private int costPrice;
        private int price;

        public void setId(int id) {
            this.id = id;
        }

        public void setRoomStyle(String roomStyle) {
            this.roomStyle = roomStyle;
        }

        public void setBedTypeName(String bedTypeName) {
            this.bedTypeName = bedTypeName;
        }

        public void setCostPrice(int costPrice) {
            this.costPrice = costPrice;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getId() {
            return id;
        }

        public String getRoomStyle() {
            return roomStyle;
        }

        public String getBedTypeName() {
            return bedTypeName;
        }

        public int getCostPrice() {
            return costPrice;
        }

        public int getPrice() {
            return price;
        }
    }
}
