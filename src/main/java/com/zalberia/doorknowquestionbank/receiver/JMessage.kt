package com.zalberia.doorknowquestionbank.receiver

import cn.jpush.android.service.JCommonService

// 极光推送的 JCommonService
class JMessage:JCommonService() {
}
