/*
 * Holds one result made of an int status, a detail string, an untyped data payload and a list of
 * ListDataEntity rows. Each row is a person record with identity, location, profile and contact
 * fields. Every member is a plain setter or getter that stores or returns the value exactly as
 * given, with no validation, copying or conversion, so whatever code fills these objects decides
 * their contents. Fields that are never set keep Java defaults: null for references, 0 for int,
 * 0.0 for double and false for boolean.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

public class FoundBossMap_Model {

    /**
     * Declared as Object, so any value can be stored here; a reader must check or cast the runtime
     * type before using it.
     */
    private Object data;
    /**
     * Starts at 0 until setStatus is called, so an object that was never filled still returns 0
     * from getStatus instead of failing.
     */
    private int status;
    private String detail;

    /**
     * Stored by reference: setListData keeps the caller's list and getListData returns that same
     * list, so changes made through either side appear in both. It is null until set, so callers
     * that iterate it must check for null first.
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
     * A static nested class, so rows can be created without an outer instance and placed in any
     * list passed to setListData.
     */
    public static class ListDataEntity {
        /**
         * Many row fields are declared as Object, including address, password, idcard, consultFee,
         * balance, birthday, voice, speciality, mobile, sex and email. These accept any value type
         * and give a reader no compile-time guarantee of its kind.
         */
        private Object address;
        private String name;
        private int id;
        private Object password;
        private Object isCollect;
        /**
         * latitude and longitude are primitive doubles that start at 0.0. A row whose coordinates
         * were never set therefore reads as 0.0, 0.0, and these getters cannot tell that apart
         * from a coordinate that was actually set to zero.
         */
        private double latitude;
        private double longitude;
        private Object idcard;
        /**
         * Starts false; the matching getter is isSecretary, following the JavaBeans naming rule
         * for boolean properties.
         */
        private boolean secretary;
        private Object consultFee;
        private Object balance;
        /**
         * A primitive int, so a missing age reads as 0 rather than null.
         */
        private int age;
        private Object birthday;
        private Object voice;
        private Object speciality;
        private String headIcon;
        private Object mobile;
        private String nikName;
        private String chatToken;
        private Object sex;
        private Object email;

        public void setAddress(Object address) {
            this.address = address;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPassword(Object password) {
            this.password = password;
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

        public void setIdcard(Object idcard) {
            this.idcard = idcard;
        }

        public void setSecretary(boolean secretary) {
            this.secretary = secretary;
        }

        public void setConsultFee(Object consultFee) {
            this.consultFee = consultFee;
        }

        public void setBalance(Object balance) {
            this.balance = balance;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setVoice(Object voice) {
            this.voice = voice;
        }

        public void setSpeciality(Object speciality) {
            this.speciality = speciality;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
        }

        public void setNikName(String nikName) {
            this.nikName = nikName;
        }

        public void setChatToken(String chatToken) {
            this.chatToken = chatToken;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public Object getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public Object getPassword() {
            return password;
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

        public Object getIdcard() {
            return idcard;
        }

        /**
         * Returns the stored flag; it is false for any row on which setSecretary was never called.
         */
        public boolean isSecretary() {
            return secretary;
        }

        public Object getConsultFee() {
            return consultFee;
        }

        public Object getBalance() {
            return balance;
        }

        public int getAge() {
            return age;
        }

        public Object getBirthday() {
            return birthday;
        }

        public Object getVoice() {
            return voice;
        }

        public Object getSpeciality() {
            return speciality;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public Object getMobile() {
            return mobile;
        }

        public String getNikName() {
            return nikName;
        }

        public String getChatToken() {
            return chatToken;
        }

        public Object getSex() {
            return sex;
        }

        public Object getEmail() {
            return email;
        }
    }
}
