/*
 * Pairs an int with a String for one display item, with a getter and setter for each and no logic;
 * the int reads 0 and the String null until set.
 */
package com.galrabex.HotelSecretary.model;

public class SecretaryShowModel {


    private int secretaryShowPicRes;
    private String secretaryShowPicNum;


    public int getSecretaryShowPicRes() {
        return secretaryShowPicRes;
    }

    public void setSecretaryShowPicRes(int secretaryShowPicRes) {
        this.secretaryShowPicRes = secretaryShowPicRes;
    }

    public String getSecretaryShowPicNum() {
        return secretaryShowPicNum;
    }

    public void setSecretaryShowPicNum(String secretaryShowPicNum) {
        this.secretaryShowPicNum = secretaryShowPicNum;
    }
}
