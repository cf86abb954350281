/*
 * Carries a status code, a detail message, an untyped data value and a list of entries with the
 * same field names as SecretaryDetails_Model.ListDataEntity. Here most of those fields are Object:
 * only headIcon, name, chatToken and nikName are String, age and id are int, and secretary is the
 * one boolean. Accessors store and return values directly, so readers must check types and nulls
 * themselves.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

public class Secretary_Gv_Model {
    /**
     * Object-typed and null until setData runs; any structure can be stored, and the reader
     * decides how to cast it.
     */
    private Object data;
    private int status;
    private String detail;
    /**
     * Stores the reference from setListData without copying, so the caller's later changes to the
     * list are visible here.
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
        private Object address;
        private Object balance;
        private Object mobile;
        private String headIcon;
        private int age;
        /**
         * voice, consultFee and isCollect are Object here, while SecretaryDetails_Model types them
         * as String, int and int. These getters can return null where the int forms there return
         * 0.
         */
        private Object voice;
        private Object consultFee;
        private Object idcard;
        private boolean secretary;
        private Object birthday;
        /**
         * name is String here but Object in SecretaryDetails_Model.
         */
        private String name;
        private Object isCollect;
        private Object speciality;
        private Object email;
        private String chatToken;
        private int id;
        private String nikName;
        /**
         * sex is Object, unlike the int sex in the other profile entries, so getSex returns null
         * until set and needs a cast to be used as a number.
         */
        private Object sex;
        private Object password;
        private Object latitude;
        private Object longitude;

        public void setAddress(Object address) {
            this.address = address;
        }

        public void setBalance(Object balance) {
            this.balance = balance;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setVoice(Object voice) {
            this.voice = voice;
        }

        public void setConsultFee(Object consultFee) {
            this.consultFee = consultFee;
        }

        public void setIdcard(Object idcard) {
            this.idcard = idcard;
        }

        public void setSecretary(boolean secretary) {
            this.secretary = secretary;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIsCollect(Object isCollect) {
            this.isCollect = isCollect;
        }

        public void setSpeciality(Object speciality) {
            this.speciality = speciality;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setChatToken(String chatToken) {
            this.chatToken = chatToken;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNikName(String nikName) {
            this.nikName = nikName;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        public void setLatitude(Object latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(Object longitude) {
            this.longitude = longitude;
        }

        public Object getAddress() {
            return address;
        }

        public Object getBalance() {
            return balance;
        }

        public Object getMobile() {
            return mobile;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public int getAge() {
            return age;
        }

        public Object getVoice() {
            return voice;
        }

        public Object getConsultFee() {
            return consultFee;
        }

        public Object getIdcard() {
            return idcard;
        }

        /**
         * Defaults to false, so an unset flag and an explicit false look the same.
         */
        public boolean isSecretary() {
            return secretary;
        }

        public Object getBirthday() {
            return birthday;
        }

        public String getName() {
            return name;
        }

        public Object getIsCollect() {
            return isCollect;
        }

        public Object getSpeciality() {
            return speciality;
        }

        public Object getEmail() {
            return email;
        }

        public String getChatToken() {
            return chatToken;
        }

        public int getId() {
            return id;
        }

        public String getNikName() {
            return nikName;
        }

        public Object getSex() {
            return sex;
        }

        public Object getPassword() {
            return password;
        }

        public Object getLatitude() {
            return latitude;
        }

        public Object getLongitude() {
            return longitude;
        }
    }
}
