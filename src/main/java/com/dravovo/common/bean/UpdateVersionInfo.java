/*
 * Carries one version entry: its code, name, description and type, a start and end time, an update
 * sign and an update url, alongside audit fields such as creator and timestamps. Only getters
 * exist, so nothing shown assigns these fields. toString prints each one, with string values in
 * single quotes.
 */
package com.dravovo.common.bean;

/**
 * 新版本信息
 */

public class UpdateVersionInfo  {

    private String searchValue;
    private String createBy;
    private String createTime;
    private String updateBy;
    private String updateTime;
    private String remark;
    /**
     * Params has a private constructor and is a non-static inner class. Only code inside
     * UpdateVersionInfo could create one, and that would need an enclosing instance.
     */
    private Params params;
    private int id;
    /**
     * versionCode is a String, so comparing two codes as text puts "10" before "9" unless they are
     * converted to numbers first.
     */
    private String versionCode;
    private String versionName;
    private String versionDescribe;
    private String versionType;
    private String startTime;
    private String endTime;
    private String updateSign;
    private String updateUrl;

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public Params getParams() {
        return params;
    }

    public String getRemark() {
        return remark;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateSign() {
        return updateSign;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionDescribe() {
        return versionDescribe;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionType() {
        return versionType;
    }

    @Override
    public String toString() {
        // id is the only numeric field and prints unquoted. params prints in the default Object
        // form, or as null.
        return "UpdateVersionInfo{" +
                "searchValue='" + searchValue + '\'' +
                ", createBy='" + createBy + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", remark='" + remark + '\'' +
                ", params=" + params +
                ", id=" + id +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionDescribe='" + versionDescribe + '\'' +
                ", versionType='" + versionType + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", updateSign='" + updateSign + '\'' +
                ", updateUrl='" + updateUrl + '\'' +
                '}';
    }

    public class Params {
        private Params() {
        }
    }
}
