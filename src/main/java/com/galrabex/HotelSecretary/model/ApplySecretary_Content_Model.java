/*
 * Holds one parsed response: an int status, a detail message, an untyped data value and listData,
 * a list of person records shaped like the sample above. Field names match the JSON keys, and each
 * field has a plain setter and getter, so a JSON parser that binds by property name can fill an
 * instance. Keys whose sample value is null are typed Object, so any value that arrives is stored
 * in the parser's generic form, and readers must check its type and cast it.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

public class ApplySecretary_Content_Model {
    /**
     * data : null
     * listData : [{"secretary":true,"address":null,"latitude":null,"balance":null,"name":null,"voice":"","password":null,"sex":null,"longitude":null,"idcard":null,"speciality":"","email":null,"consultFee":null,"chatToken":null,"isCollect":null,"id":26,"birthday":null,"headIcon":null,"age":0,"nikName":null,"mobile":null}]
     * status : 0
     * detail :
     */

    private Object data;
    /**
     * Primitive int, so a response without a status key leaves it at 0, which is also the value
     * the sample shows.
     */
    private int status;
    /**
     * Message text that comes with status; the sample sends it empty.
     */
    private String detail;
    /**
     * secretary : true
     * address : null
     * latitude : null
     * balance : null
     * name : null
     * voice :
     * password : null
     * sex : null
     * longitude : null
     * idcard : null
     * speciality :
     * email : null
     * consultFee : null
     * chatToken : null
     * isCollect : null
     * id : 26
     * birthday : null
     * headIcon : null
     * age : 0
     * nikName : null
     * mobile : null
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
     * Returns the stored list itself, so changes made through it are seen by every holder. It is
     * null if listData was never set.
     */
    public List<ListDataEntity> getListData() {
        return listData;
    }

    /**
     * One record from listData, with one field for each key in the sample.
     */
    public static class ListDataEntity {
        /**
         * Primitive boolean, so it is false when the key is missing; the sample sends true.
         */
        private boolean secretary;
        /**
         * This field and the other Object fields are typed Object because their sample values are
         * null. Their getters return Object, so callers must check the real type before casting.
         */
        private Object address;
        private Object latitude;
        private Object balance;
        private Object name;
        /**
         * voice and speciality are Strings because the sample sends empty strings for them rather
         * than null.
         */
        private String voice;
        private Object password;
        private Object sex;
        private Object longitude;
        private Object idcard;
        private String speciality;
        private Object email;
        private Object consultFee;
        private Object chatToken;
        private Object isCollect;
        /**
         * Primitive int; the sample has 26, and a missing key leaves 0.
         */
        private int id;
        private Object birthday;
        private Object headIcon;
        /**
         * Primitive int: 0 both when the key is missing and when 0 is sent, as in the sample, so
         * the two cases cannot be told apart.
         */
        private int age;
        private Object nikName;
        private Object mobile;

        /**
         * The setters store the value as given and check nothing, so null or empty values are
         * kept.
         */
        public void setSecretary(boolean secretary) {
            this.secretary = secretary;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public void setLatitude(Object latitude) {
            this.latitude = latitude;
        }

        public void setBalance(Object balance) {
            this.balance = balance;
        }

        public void setName(Object name) {
            this.name = name;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public void setLongitude(Object longitude) {
            this.longitude = longitude;
        }

        public void setIdcard(Object idcard) {
            this.idcard = idcard;
        }

        public void setSpeciality(String speciality) {
            this.speciality = speciality;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setConsultFee(Object consultFee) {
            this.consultFee = consultFee;
        }

        public void setChatToken(Object chatToken) {
            this.chatToken = chatToken;
        }

        public void setIsCollect(Object isCollect) {
            this.isCollect = isCollect;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setHeadIcon(Object headIcon) {
            this.headIcon = headIcon;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setNikName(Object nikName) {
            this.nikName = nikName;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
        }

        /**
         * The boolean getter uses the is prefix, so under JavaBeans naming the property is still
         * called secretary.
         */
        public boolean isSecretary() {
            return secretary;
        }

        public Object getAddress() {
            return address;
        }

        public Object getLatitude() {
            return latitude;
        }

        public Object getBalance() {
            return balance;
        }

        public Object getName() {
            return name;
        }

        public String getVoice() {
            return voice;
        }

        public Object getPassword() {
            return password;
        }

        public Object getSex() {
            return sex;
        }

        public Object getLongitude() {
            return longitude;
        }

        public Object getIdcard() {
            return idcard;
        }

        public String getSpeciality() {
            return speciality;
        }

        public Object getEmail() {
            return email;
        }

        public Object getConsultFee() {
            return consultFee;
        }

        public Object getChatToken() {
            return chatToken;
        }

        public Object getIsCollect() {
            return isCollect;
        }

        public int getId() {
            return id;
        }

        public Object getBirthday() {
            return birthday;
        }

        public Object getHeadIcon() {
            return headIcon;
        }

        public int getAge() {
            return age;
        }

        public Object getNikName() {
            return nikName;
        }

        public Object getMobile() {
            return mobile;
        }
    }
}
