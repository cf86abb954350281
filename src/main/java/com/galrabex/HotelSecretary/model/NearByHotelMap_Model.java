/*
 * Holds a result made of an int status, a detail string, an untyped data payload and a list of
 * hotel-like rows with a location, price, star and descriptive fields. Both the outer class and
 * its row type implement Serializable, so a filled instance can be written with Java object
 * serialization. That write succeeds only if the list and every Object-typed value it reaches at
 * that moment are serializable too. The remaining members are plain setters and getters with no
 * validation.
 */
package com.galrabex.HotelSecretary.model;

import java.io.Serializable;
import java.util.List;

public class NearByHotelMap_Model implements Serializable {

    /**
     * A fixed stream version for this class. Classes that are edited later but keep this value can
     * still read streams written earlier, as long as the fields remain compatible.
     */
    private static final long serialVersionUID = 6326225873083029839L;
    /**
     * Serialized along with the outer object. If it holds a non-serializable value when writing
     * starts, Java throws NotSerializableException.
     */
    private Object data;
    private int status;
    private String detail;

    /**
     * The List implementation passed to setListData must itself be serializable, for example an
     * ArrayList, for the object to serialize. It is stored and returned by reference and is null
     * until set.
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

    /**
     * It must implement Serializable because each row in listData is written along with the outer
     * object.
     */
    public static class ListDataEntity implements Serializable {
        private Object address;
        /**
         * name, tel, intro, photos, star, logo and starName are all declared as Object. Callers
         * must cast them, and each stored value must be serializable for a write to succeed.
         */
        private Object name;
        private int id;
        private Object isCollect;
        /**
         * Primitive doubles that start at 0.0, so unset coordinates look the same as a real zero
         * position.
         */
        private double latitude;
        private double longitude;
        private Object tel;
        private Object intro;
        private Object photos;
        /**
         * An int, so it holds whole numbers only and reads as 0 when unset.
         */
        private int price;
        private Object star;
        private Object logo;
        private Object starName;

        public void setAddress(Object address) {
            this.address = address;
        }

        public void setName(Object name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsCollect(Object isCollect) {
            this.isCollect = isCollect;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setTel(Object tel) {
            this.tel = tel;
        }

        public void setIntro(Object intro) {
            this.intro = intro;
        }

        public void setPhotos(Object photos) {
            this.photos = photos;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setLogo(Object logo) {
            this.logo = logo;
        }

        public void setStar(Object star) {
            this.star = star;
        }

        public void setStarName(Object starName) {
            this.starName = starName;
        }

        public Object getAddress() {
            return address;
        }

        public Object getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public Object getIsCollect() {
            return isCollect;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public Object getTel() {
            return tel;
        }

        public Object getIntro() {
            return intro;
        }

        /**
         * Returns the stored value unchanged; the declared type says nothing about whether it is a
         * single item or a collection.
         */
        public Object getPhotos() {
            return photos;
        }

        public int getPrice() {
            return price;
        }

        public Object getLogo() {
            return logo;
        }

        public Object getStar() {
            return star;
        }

        public Object getStarName() {
            return starName;
        }
    }
}
