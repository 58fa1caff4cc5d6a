/*
 * Plain data holder for one practice column. Each accessor only reads or writes its own field, and
 * nothing is checked or converted on the way.
 */
package com.zalberia.doorknowquestionbank.bean.brush;

/**
 * A practice column of the brush page (chapter practice and the like), copied from the server's
 * ColumnData. type is a number in text: "2" opens no chapter screen, any other value is the mode
 * handed to the chapter screen. one is "no" when the first column was opened under the current
 * category, else "yes".
 */
public class BrushColumnBean {
    /**
     * All text fields start empty rather than null, so an unfilled bean returns "" from every
     * getter. A setter given null still stores null.
     */
    private String icon = "";
    private String name = "";
    private String id = "";
    private String type = "";
    private String remark = "";
    private String statu = "";
    /**
     * Starts as "yes" and changes only through setOne.
     */
    private String one = "yes";

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public void setOne(String one) {
        this.one = one;
    }
}
