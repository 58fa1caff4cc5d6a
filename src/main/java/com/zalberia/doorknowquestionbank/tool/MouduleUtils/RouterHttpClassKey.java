/*
 * Holds a single shared string constant keyed to an HTTP utility module.
 */
package com.zalberia.doorknowquestionbank.tool.MouduleUtils;

public class RouterHttpClassKey {

    //**.**.**.util.HttpLibUtil表示未添加那个模块
    public static final String KEY_MODULE_HTTP_HTTPUTIL = "**.**.**.util.HttpLibUtil";

}
