package com.zalberia.doorknowquestionbank.bean.bus

/**
 * 刷新刷题
 */
class RefreshBrushBus
