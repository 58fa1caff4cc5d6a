/*
 * Carries a question position with its answer status and collection flag.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.bean;

/**
 * 描述:答题界面刷新收藏状态
 */

public class QuestionBankRefreshCollectionFlagBus {

    public byte answerStatus;//作答状态
    public short position;
    public byte collectionFlag;//收藏标志
}
