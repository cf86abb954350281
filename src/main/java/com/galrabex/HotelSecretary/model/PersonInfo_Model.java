/*
 * Carries a status code, a detail message and a list of person entries describing a profile:
 * names, contact text, age, sex, a secretary flag, a verifier status, a chat token and several
 * untyped values. Fields are set and read one by one through paired accessors with no validation
 * or conversion. The outer object only keeps the list reference it is given. Unlike
 * SecretaryDetails_Model and Secretary_Gv_Model, this class has no separate data field; only
 * listData carries entries.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

public class PersonInfo_Model {
    private int status;
    private String detail;
    private List<ListDataEntity> listData;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Keeps the passed reference. Passing null makes getListData return null, so readers must
     * null-check before iterating.
     */
    public void setListData(List<ListDataEntity> listData) {
        this.listData = listData;
    }

    public int getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Returns the same list object that was set, so edits made through it affect every holder of
     * that reference.
     */
    public List<ListDataEntity> getListData() {
        return listData;
    }

    public static class ListDataEntity {
        /**
         * The field and its accessors use the spelling nikName, which is kept apart from the name
         * field declared below.
         */
        private String nikName;
        /**
         * balance, consultFee, idcard and address are Object here, while SecretaryDetails_Model
         * types consultFee as int. A fee copied between the two needs a cast or conversion.
         */
        private Object balance;
        private String mobile;
        private String headIcon;
        /**
         * An int with no range check; 0 both when unset and when set to 0.
         */
        private int age;
        private Object consultFee;
        private Object idcard;
        private Object address;
        /**
         * sex is an int defaulting to 0 here, while Secretary_Gv_Model keeps sex as Object.
         */
        private int sex;
        private Object isCollect;
        private String email;
        private Object speciality;
        private String chatToken;
        private int id;
        /**
         * Because this is a boolean, its getter follows the isSecretary form rather than
         * getSecretary; it defaults to false.
         */
        private boolean secretary;
        /**
         * latitude and longitude are Object, so any numeric or text form is kept exactly as given
         * and must be converted by the reader.
         */
        private Object latitude;
        private Object voice;
        private Object longitude;
        private Object birthday;
        private String name;
        private Object password;
        /**
         * An int defaulting to 0; no other model here carries this field.
         */
        private int verifierStatus;

        public int getVerifierStatus() {
            return verifierStatus;
        }

        public void setVerifierStatus(int verifierStatus) {
            this.verifierStatus = verifierStatus;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setBalance(Object balance) {
            this.balance = balance;
        }

        public void setConsultFee(Object consultFee) {
            this.consultFee = consultFee;
        }

        public void setSecretary(boolean secretary) {
            this.secretary = secretary;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        /**
         * The lower-case parameter name differs from the field, so the assignment reaches
         * isCollect whether or not the this prefix is used.
         */
        public void setIsCollect(Object iscollect) {
            this.isCollect = iscollect;
        }

        public void setLatitude(Object latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(Object longitude) {
            this.longitude = longitude;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNikName(String nikName) {
            this.nikName = nikName;
        }

        public void setChatToken(String chatToken) {
            this.chatToken = chatToken;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setIdcard(Object idcard) {
            this.idcard = idcard;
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


        public Object getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public int getAge() {
            return age;
        }

        public Object getBalance() {
            return balance;
        }

        public Object getConsultFee() {
            return consultFee;
        }

        /**
         * Returns false both when the flag was set false and when setSecretary was never called.
         */
        public boolean isSecretary() {
            return secretary;
        }

        public String getEmail() {
            return email;
        }

        public Object getPassword() {
            return password;
        }

        public Object getIsCollect() {
            return isCollect;
        }

        public Object getLatitude() {
            return latitude;
        }

        public Object getLongitude() {
            return longitude;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNikName() {
            return nikName;
        }

        public String getChatToken() {
            return chatToken;
        }

        public int getSex() {
            return sex;
        }

        public Object getIdcard() {
            return idcard;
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
    }
}
