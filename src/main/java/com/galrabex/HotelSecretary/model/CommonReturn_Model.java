/*
 * Response envelope that holds only status, detail and a wildcard list, so any reply of that shape
 * can fill it without knowing the list's element type. The sample's listData holds a single null.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

/**
 * 公共的返回值
 */
public class CommonReturn_Model {

    /**
     * status : 1005
     * detail : account error
     * listData : [null]
     */

    private int status;
    private String detail;
    private List<?> listData;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setListData(List<?> listData) {
        this.listData = listData;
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
}
