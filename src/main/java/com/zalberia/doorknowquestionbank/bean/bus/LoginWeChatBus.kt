/*
 * Mutable holder for one code string, which stays empty until assigned.
 */
package com.zalberia.doorknowquestionbank.bean.bus

/**
 * 微信登录
 */
class LoginWeChatBus {
  var code: String = ""
}
