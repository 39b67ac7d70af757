/*
 * Mutable holder for a user's profile: identity and contact fields, linked social-account ids, a
 * session token, several long timestamps and a version counter. Every field has a plain getter and
 * setter with no checks, so null or any value is stored as given. toString lists all eighteen
 * fields.
 */
package com.dravovo.common.data.bean;

/**
 * 登录后获取用户信息
 */

public class LoginInfo {

    /**
     * id is a String while the timestamps are long, so an id that was never set reads as null but
     * a time that was never set reads as 0.
     */
    private String id;
    private String sex;
    /**
     * birthDate is text rather than a number; its format is whatever the caller stores.
     */
    private String birthDate;
    private String userName;
    private String realName;
    private String phoneNumber;
    private String picAddress;
    /**
     * create, createTime and updateTime are separate long values; nothing in this class relates
     * them to each other or converts them to dates.
     */
    private long create;
    private long createTime;
    private long updateTime;
    /**
     * token is held as text and changes only through setToken; reading it before that gives null.
     */
    private String token;
    private String idCard;
    private String wxUnionID;
    private String wxOpenid;
    private String qqOpenid;
    private String profession;
    private String userPost;
    /**
     * version is a long that setVersion overwrites directly; no increment or comparison happens
     * here.
     */
    private long version;

    public String getBirthDate() {
        return birthDate;
    }

    public long getCreate() {
        return create;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPicAddress() {
        return picAddress;
    }

    public String getProfession() {
        return profession;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public String getRealName() {
        return realName;
    }

    public String getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPost() {
        return userPost;
    }

    public long getVersion() {
        return version;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }

    public String getWxUnionID() {
        return wxUnionID;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCreate(long create) {
        this.create = create;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPicAddress(String picAddress) {
        this.picAddress = picAddress;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPost(String userPost) {
        this.userPost = userPost;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public void setWxUnionID(String wxUnionID) {
        this.wxUnionID = wxUnionID;
    }


    @Override
    public String toString() {
        // Only id, userName, realName, phoneNumber and token are wrapped in single quotes; every
        // other field is appended bare. Example: id "7" with sex null and version 2 starts
        // "LoginInfo{id='7', sex=null" and ends "version=2}".
        return "LoginInfo{" +
                "id='" + id + '\'' +
                ", sex=" + sex +
                ", birthDate=" + birthDate +
                ", userName='" + userName + '\'' +
                ", realName='" + realName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", picAddress=" + picAddress +
                ", create=" + create +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", token='" + token + '\'' +
                ", idCard=" + idCard +
                ", wxUnionID=" + wxUnionID +
                ", wxOpenid=" + wxOpenid +
                ", qqOpenid=" + qqOpenid +
                ", profession=" + profession +
                ", userPost=" + userPost +
                ", version=" + version +
                '}';
    }
}
