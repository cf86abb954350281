/*
 * Plain data holder for a hotel-detail response: a status code, a detail message and a list of
 * hotel entries, each with contact text, map coordinates, a collect flag and its photos. Every
 * method only stores or returns a field, so an instance can be filled by a bean-style JSON mapper.
 * Nothing validates values or copies the lists, so callers share the same list objects.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

/**
 * 酒店详情
 */
public class HotelDetailList_Model {

    private int status;
    private String detail;
    /**
     * Null until set, so callers must handle a response that carries no list.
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
     * One hotel: id, name, description, phone, address, map position, collect flag and photo list;
     * the name ListDataEntity is reused by other models, so refer to it through the outer class.
     */
    public static class ListDataEntity {
        private int id;
        private String name;
        private String intro;
        private String tel;
        private String address;
        /**
         * Latitude and longitude are doubles with no range check and read as 0.0 when never set.
         */
        private double latitude;
        private double longitude;
        /**
         * The collect flag is an int, not a boolean; this class fixes no meaning for its values.
         */
        private int isCollect;
        private List<PhotosEntity> photos;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public void setPhotos(List<PhotosEntity> photos) {
            this.photos = photos;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public String getTel() {
            return tel;
        }

        public String getAddress() {
            return address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public List<PhotosEntity> getPhotos() {
            return photos;
        }

        /**
         * Wraps one photo string so an array of photo objects maps onto a list; the string is
         * stored exactly as given.
         */
        public static class PhotosEntity {
            private String photo;

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getPhoto() {
                return photo;
            }
        }
    }
}
