/*
 * Holds an answer mode code and whether it is the default.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.bean;

/**
 * 描述：答题模式
 */
public class QuestionBankAnswerModeBean {

    public byte isDefault;//是否默认
    public byte answerModel;//答题模式

}
