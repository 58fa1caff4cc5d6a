package com.zalberia.doorknowquestionbank.ui.questionbank

/**
 * Holds the answer screen whose comment list a reply (CommentAddCallback) goes to.
 */
internal class CommentInputHandler(val activity: QuestionBankAnswerCreateActivity)
