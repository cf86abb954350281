/*
 * Carries a status code, a detail message, a single typed data entry with an id and a version
 * string, and an untyped list. It is the only model here whose data field has its own class rather
 * than Object or a list. getData returns null until setData runs.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

public class UpDate_Version_Model {
    private DataEntity data;
    private int status;
    private String detail;
    /**
     * List<?> lets any list be stored. Readers get its elements as Object and cannot add non-null
     * elements through this type.
     */
    private List<?> listData;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setListData(List<?> listData) {
        this.listData = listData;
    }

    public DataEntity getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }

    public List<?> getListData() {
        return listData;
    }

    public static class DataEntity {
        private int id;
        /**
         * The version is kept as text, with no parsing or comparison here.
         */
        private String versionNum;

        public void setId(int id) {
            this.id = id;
        }

        public void setVersionNum(String versionNum) {
            this.versionNum = versionNum;
        }

        public int getId() {
            return id;
        }

        public String getVersionNum() {
            return versionNum;
        }
    }
}
