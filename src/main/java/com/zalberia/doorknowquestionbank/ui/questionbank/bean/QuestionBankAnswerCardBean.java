/*
 * Holds one answer-card cell: its label, the question position, and byte flags for submit,
 * correctness, score and answer state.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.bean;

/**
 * 描述：答题卡Bean类
 */
public class QuestionBankAnswerCardBean {

    public byte viewType;
    public String name;
    public short questionPos;
    public byte submitStatus;
    public byte correct;
    public byte fraction;
    public byte answerStatus;
}
