/*
 * Empty class with only the implicit default constructor and no members.
 */
package com.zalberia.doorknowquestionbank.wxapi;

public class WechatShareManager {
}
