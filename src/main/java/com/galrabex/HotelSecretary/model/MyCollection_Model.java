/*
 * Holds a result made of an int status, a detail string, an untyped data payload and a list of
 * ListDataEntity rows. Each row carries a name, several integer ids, an order type, a price, a
 * logo, star values and its own detail text. All members are plain setters and getters with no
 * validation. Unset ints read as 0 and unset references read as null.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

public class MyCollection_Model {

    private Object data;
    private int status;
    private String detail;

    /**
     * Kept and returned by reference; it is null until setListData is called.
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
        return listData;
    }

    public static class ListDataEntity {
        private String name;
        private int id;
        private int orderType;
        /**
         * An int, so it holds whole numbers only, and it reads as 0 when unset.
         */
        private int price;
        private String logo;
        private int userId;
        /**
         * Declared as Object, so the stored value can be of any type and must be cast before use.
         */
        private Object sex;
        /**
         * id, userId and objectId are three separate ints, each set and read on its own. Each
         * starts at 0 when it is not set.
         */
        private int objectId;

        /**
         * A numeric star value and a separate starName string. Neither is derived from the other
         * here, so each one has to be set independently.
         */
        private int star;
        private String starName;

        /**
         * A separate field from the outer class's detail, even though both have the same name.
         * Setting one does not affect the other.
         */
        private String detail;

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setStarName(String starName) {
            this.starName = starName;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getPrice() {
            return price;
        }

        public String getLogo() {
            return logo;
        }

        public int getUserId() {
            return userId;
        }

        public Object getSex() {
            return sex;
        }

        public int getObjectId() {
            return objectId;
        }

        public int getStar() {
            return star;
        }

        public String getStarName() {
            return starName;
        }

        public String getDetail() {
            return detail;
        }
    }
}
