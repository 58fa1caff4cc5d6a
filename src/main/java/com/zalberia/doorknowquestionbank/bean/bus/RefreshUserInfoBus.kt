package com.zalberia.doorknowquestionbank.bean.bus

/**
 * 刷新用户数据
 */
class RefreshUserInfoBus
