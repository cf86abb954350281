/*
 * Data holder for a nearby-hotel response: a status, a detail message and a list of hotel
 * summaries with id, name, address, price, star name and logo. Accessors only store and return
 * fields, with no validation or copying, so lists are shared with the caller.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

/**
 * 附近酒店的列表
 */
public class NearByHotel_ListModel {

    private int status;
    private String detail;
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
     * One hotel summary row; other models declare a nested class with the same name, so qualify it
     * with the outer class to tell them apart.
     */
    public static class ListDataEntity {
        private int id;
        private String name;
        private String address;
        /**
         * Integer price, so whole units only; it reads 0 when never set.
         */
        private int price;
        private String starName;
        /**
         * The logo is a plain string passed through unchanged; nothing here checks that it forms a
         * loadable address.
         */
        private String logo;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setStarName(String starName) {
            this.starName = starName;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public int getPrice() {
            return price;
        }

        public String getStarName() {
            return starName;
        }

        public String getLogo() {
            return logo;
        }
    }
}
