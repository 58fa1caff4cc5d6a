/*
 * Mutable holder for one mobile string, empty until a sender assigns it.
 */
package com.zalberia.doorknowquestionbank.bean.bus

/**
 * 登录|注册成功
 */
class LoginRegisteredSuccessBus {
  var mobile: String = ""
}
