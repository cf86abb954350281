/*
 * Holds a status code, a detail message and a list of photo entries, each pairing an int id with a
 * user id string and a photo string. Accessors store and return values directly, with no checks.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

public class PhotoWall_Model {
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

    public static class ListDataEntity {
        private int id;
        /**
         * user_id is a String while OrderSecretary_Model.ListDataEntity keeps userId as int, so
         * matching the two needs a conversion. The accessor names keep the underscore.
         */
        private String user_id;
        private String photo;

        public void setId(int id) {
            this.id = id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
