/*
 * A plain bean of three fields, each with a getter and setter, filled from one reply.
 */
package com.zalberia.doorknowquestionbank.tool.httpUtil;

/**
 * The server's reply envelope, read with fastjson. data and object keep their JSON as text (an
 * object or array in the reply arrives here as its JSON string), so callers parse them further.
 * A key missing from the reply leaves null (code 0).
 */
public class ResultBean {
    private int code;
    /**
     * Holding text instead of a parsed type lets one envelope class serve every endpoint.
     */
    private String data;
    private String object;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }
}
