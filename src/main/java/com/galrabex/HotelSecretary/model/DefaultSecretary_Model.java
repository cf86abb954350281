/*
 * Holds a parsed response whose listData carries person records. The records have the same keys as
 * the records in ApplySecretary_Content_Model, in a different order, except that headIcon is typed
 * String here. Besides listData it keeps status, detail and an untyped data value. Field names
 * match the JSON keys and each field has a plain setter and getter, so a property-binding JSON
 * parser can fill it. Keys that are null in the sample are typed Object and must be checked and
 * cast by the reader.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

public class DefaultSecretary_Model {
    /**
     * data : null
     * listData : [{"address":null,"name":null,"password":null,"isCollect":null,"latitude":null,"longitude":null,"idcard":null,"email":null,"secretary":false,"consultFee":null,"balance":null,"id":10,"age":0,"birthday":null,"voice":"","speciality":"","mobile":null,"headIcon":"20160919215612482.jpg","nikName":null,"chatToken":null,"sex":null}]
     * status : 0
     * detail :
     */

    private Object data;
    /**
     * Primitive int, so a response without a status key reads as 0, the same value the sample
     * shows.
     */
    private int status;
    /**
     * Message text that comes with status; the sample sends it empty.
     */
    private String detail;
    /**
     * address : null
     * name : null
     * password : null
     * isCollect : null
     * latitude : null
     * longitude : null
     * idcard : null
     * email : null
     * secretary : false
     * consultFee : null
     * balance : null
     * id : 10
     * age : 0
     * birthday : null
     * voice :
     * speciality :
     * mobile : null
     * headIcon : 20160919215612482.jpg
     * nikName : null
     * chatToken : null
     * sex : null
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

    /**
     * Returns the stored list itself, not a copy. It is null if listData was never set.
     */
    public List<ListDataEntity> getListData() {
        return listData;
    }

    /**
     * One person record, with one field for each key in the sample above.
     */
    public static class ListDataEntity {
        /**
         * This field and the other Object fields are typed Object because their sample values are
         * null. Callers must check the real type before casting what the getters return.
         */
        private Object address;
        private Object name;
        private Object password;
        private Object isCollect;
        private Object latitude;
        private Object longitude;
        private Object idcard;
        private Object email;
        /**
         * Primitive boolean, so it is false when the key is missing; the sample also sends false.
         */
        private boolean secretary;
        private Object consultFee;
        private Object balance;
        /**
         * Primitive int; the sample has 10, and a missing key leaves 0.
         */
        private int id;
        /**
         * Primitive int: 0 both when the key is missing and when 0 is sent, as in the sample.
         */
        private int age;
        private Object birthday;
        /**
         * voice and speciality are Strings because the sample sends empty strings for them.
         */
        private String voice;
        private String speciality;
        private Object mobile;
        /**
         * A String here because the sample carries a file name. The matching field in
         * ApplySecretary_Content_Model's records is typed Object.
         */
        private String headIcon;
        private Object nikName;
        private Object chatToken;
        private Object sex;

        /**
         * The setters store values as given and check nothing, so null or empty values are kept.
         */
        public void setAddress(Object address) {
            this.address = address;
        }

        public void setName(Object name) {
            this.name = name;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        public void setIsCollect(Object isCollect) {
            this.isCollect = isCollect;
        }

        public void setLatitude(Object latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(Object longitude) {
            this.longitude = longitude;
        }

        public void setIdcard(Object idcard) {
            this.idcard = idcard;
        }

        public void setEmail(Object email) {
            this.email = email;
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

        public void setId(int id) {
            this.id = id;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public void setSpeciality(String speciality) {
            this.speciality = speciality;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public void setNikName(Object nikName) {
            this.nikName = nikName;
        }

        public void setChatToken(Object chatToken) {
            this.chatToken = chatToken;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public Object getAddress() {
            return address;
        }

        public Object getName() {
            return name;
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

        public Object getIdcard() {
            return idcard;
        }

        public Object getEmail() {
            return email;
        }

        /**
         * The boolean getter uses the is prefix, so under JavaBeans naming the property is still
         * called secretary.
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

        public int getId() {
            return id;
        }

        public int getAge() {
            return age;
        }

        public Object getBirthday() {
            return birthday;
        }

        public String getVoice() {
            return voice;
        }

        public String getSpeciality() {
            return speciality;
        }

        public Object getMobile() {
            return mobile;
        }

        /**
         * Returns the file name exactly as received; nothing here turns it into a full path or
         * URL.
         */
        public String getHeadIcon() {
            return headIcon;
        }

        public Object getNikName() {
            return nikName;
        }

        public Object getChatToken() {
            return chatToken;
        }

        public Object getSex() {
            return sex;
        }
    }
}
