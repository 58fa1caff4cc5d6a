package com.zalberia.doorknowquestionbank.ui.questionbank.bean;

/**
 * 描述：解析界面推出
 */

public class AnalysisPushBus {
}
