/*
 * Holds the begin time, end time and note of a system update as strings, filled by Gson from JSON
 * keys that contain hyphens.
 */
package com.zalberia.doorknowquestionbank.ui.bean;

import com.google.gson.annotations.SerializedName;

public class SystemUpdateBean {

    @SerializedName("update-begintime")
    private String updatebegintime;
    @SerializedName("update-endtime")
    private String updateendtime;
    @SerializedName("update-mark")
    private String updatemark;

    public String getUpdatebegintime() {
        return updatebegintime;
    }

    public void setUpdatebegintime(String updatebegintime) {
        this.updatebegintime = updatebegintime;
    }

    public String getUpdateendtime() {
        return updateendtime;
    }

    public void setUpdateendtime(String updateendtime) {
        this.updateendtime = updateendtime;
    }

    public String getUpdatemark() {
        return updatemark;
    }

    public void setUpdatemark(String updatemark) {
        this.updatemark = updatemark;
    }
}
