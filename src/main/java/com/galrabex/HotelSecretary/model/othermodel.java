/*
 * Holds a status code, a detail message, a list of member records and an untyped list. Each member
 * record carries an int id and gender, four String values (member name, description, mobile,
 * nickname) and twenty-three Object-typed values. Access is only through paired getters and
 * setters that store and return references unchanged, so the outer object and any caller holding
 * the same list see the same entries.
 */
package com.galrabex.HotelSecretary.model;

import java.util.List;

/**
 * Unlike the other models, data here is a List of DataEntity, so getData returns a list, possibly
 * null, rather than a single value.
 */
public class othermodel {

    private int status;
    private String detail;
    /**
     * Null until setData is called, so iterating getData on a fresh instance without a null check
     * throws NullPointerException.
     */
    private List<DataEntity> data;
    /**
     * A wildcard list: any list fits, elements read back only as Object, and no non-null element
     * can be added through this type.
     */
    private List<?> listData;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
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

    public List<DataEntity> getData() {
        return data;
    }

    public List<?> getListData() {
        return listData;
    }

    /**
     * A static nested class that can be created on its own. No equals, hashCode or toString is
     * defined here, so instances compare by identity and print in Object's default form.
     */
    public static class DataEntity {
        private int id;
        private String memberName;
        private String description;
        private String mobile;
        /**
         * From here on every field except nickName and gender is Object-typed. Values are stored
         * as given, default to null and need a cast by the reader.
         */
        private Object showOrder;
        private Object memberStatus;
        private Object workUnit;
        private Object memberType;
        private Object careerTitle;
        /**
         * replyCnt and loginCnt are Object, not int, so arithmetic on them needs a runtime type
         * check and conversion first.
         */
        private Object replyCnt;
        private Object idCode;
        private Object created;
        private Object updated;
        /**
         * Spelled nickName here, whereas the profile models use nikName; code that reads both must
         * use each spelling.
         */
        private String nickName;
        private Object memberPwd;
        /**
         * gender is an int defaulting to 0, so getGender cannot tell an unset value from an
         * explicit 0.
         */
        private int gender;
        private Object nation;
        private Object qqNumber;
        private Object commonPhoto;
        private Object messageFlag;
        private Object blogAddress;
        private Object workPhoto;
        private Object showHomepage;
        private Object workNumber;
        private Object volunteerGroupId;
        private Object loginCnt;
        private Object updatedProfile;
        private Object points;
        private Object specialityName;

        public void setId(int id) {
            this.id = id;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setShowOrder(Object showOrder) {
            this.showOrder = showOrder;
        }

        public void setMemberStatus(Object memberStatus) {
            this.memberStatus = memberStatus;
        }

        public void setWorkUnit(Object workUnit) {
            this.workUnit = workUnit;
        }

        public void setMemberType(Object memberType) {
            this.memberType = memberType;
        }

        public void setCareerTitle(Object careerTitle) {
            this.careerTitle = careerTitle;
        }

        public void setReplyCnt(Object replyCnt) {
            this.replyCnt = replyCnt;
        }

        public void setIdCode(Object idCode) {
            this.idCode = idCode;
        }

        public void setCreated(Object created) {
            this.created = created;
        }

        public void setUpdated(Object updated) {
            this.updated = updated;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setMemberPwd(Object memberPwd) {
            this.memberPwd = memberPwd;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setNation(Object nation) {
            this.nation = nation;
        }

        public void setQqNumber(Object qqNumber) {
            this.qqNumber = qqNumber;
        }

        public void setCommonPhoto(Object commonPhoto) {
            this.commonPhoto = commonPhoto;
        }

        public void setMessageFlag(Object messageFlag) {
            this.messageFlag = messageFlag;
        }

        public void setBlogAddress(Object blogAddress) {
            this.blogAddress = blogAddress;
        }

        public void setWorkPhoto(Object workPhoto) {
            this.workPhoto = workPhoto;
        }

        public void setShowHomepage(Object showHomepage) {
            this.showHomepage = showHomepage;
        }

        public void setWorkNumber(Object workNumber) {
            this.workNumber = workNumber;
        }

        public void setVolunteerGroupId(Object volunteerGroupId) {
            this.volunteerGroupId = volunteerGroupId;
        }

        public void setLoginCnt(Object loginCnt) {
            this.loginCnt = loginCnt;
        }

        public void setUpdatedProfile(Object updatedProfile) {
            this.updatedProfile = updatedProfile;
        }

        public void setPoints(Object points) {
            this.points = points;
        }

        public void setSpecialityName(Object specialityName) {
            this.specialityName = specialityName;
        }

        /**
         * Getters return the stored values directly; the Object ones return null unless their
         * setter ran.
         */
        public int getId() {
            return id;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getDescription() {
            return description;
        }

        public String getMobile() {
            return mobile;
        }

        public Object getShowOrder() {
            return showOrder;
        }

        public Object getMemberStatus() {
            return memberStatus;
        }

        public Object getWorkUnit() {
            return workUnit;
        }

        public Object getMemberType() {
            return memberType;
        }

        public Object getCareerTitle() {
            return careerTitle;
        }

        public Object getReplyCnt() {
            return replyCnt;
        }

        public Object getIdCode() {
            return idCode;
        }

        public Object getCreated() {
            return created;
        }

        public Object getUpdated() {
            return updated;
        }

        public String getNickName() {
            return nickName;
        }

        public Object getMemberPwd() {
            return memberPwd;
        }

        public int getGender() {
            return gender;
        }

        public Object getNation() {
            return nation;
        }

        public Object getQqNumber() {
            return qqNumber;
        }

        public Object getCommonPhoto() {
            return commonPhoto;
        }

        public Object getMessageFlag() {
            return messageFlag;
        }

        public Object getBlogAddress() {
            return blogAddress;
        }

        public Object getWorkPhoto() {
            return workPhoto;
        }

        public Object getShowHomepage() {
            return showHomepage;
        }

        public Object getWorkNumber() {
            return workNumber;
        }

        public Object getVolunteerGroupId() {
            return volunteerGroupId;
        }

        public Object getLoginCnt() {
            return loginCnt;
        }

        public Object getUpdatedProfile() {
            return updatedProfile;
        }

        public Object getPoints() {
            return points;
        }

        public Object getSpecialityName() {
            return specialityName;
        }
    }
}
