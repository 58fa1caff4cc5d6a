/*
 * Byte codes shared by the question-bank screens: font sizes, question types, choice and answer
 * states, answer modes, answer-list entry kinds and main-screen actions, plus a byte form of true
 * and false. The popups below compare these values with ==, and isTrue is the only helper, so each
 * group relies on its own values being distinct.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.constant;

public class CodeConstant {

    /**
     * The private constructor blocks instances; every member is static.
     */
    private CodeConstant() {
    }

    /*作答字体大小*/
    public static final byte QUESTION_FONT_SIZE_NORMAL = 0X2D;

    /**
     * The three font-size codes differ from each other and from the 1 and 2 jump codes in
     * QuestionBankAnswerSetPop, which lets one response(byte) callback carry both kinds.
     */
    public static final byte QUESTION_FONT_SIZE_BIG = 0X34;

    public static final byte QUESTION_FONT_SIZE_SMALL = 0X24;

    /*题目类型*/
    //单选题
    public static final byte QUESTION_TYPE_SINGLE_CHOICE = 0;
    //多选题
    public static final byte QUESTION_TYPE_MULTIPLE_CHOICE = 1;
    //不定向选择
    public static final byte QUESTION_TYPE_INDEFINITE_CHOICE = 2;
    //填空题
    public static final byte QUESTION_TYPE_FILL_IN_HE_BLANK = 3;
    //问答题
    public static final byte QUESTION_TYPE_ANSWER = 4;
    //判断题
    public static final byte QUESTION_TYPE_JUDGE = 5;


    /*false true*/
    public static final byte FALSE = -128;
    /**
     * TRUE and FALSE sit at the two ends of the byte range, so neither equals ZERO or any of the
     * small state codes.
     */
    public static final byte TRUE = 127;

    public static final byte ZERO = 0;

    /*选项状态*/
    //正常状态
    public static final byte QUESTION_CHOICE_NORMAL=1;
    //选中状态
    public static final byte QUESTION_CHOICE_SELECTED=2;
    //正确状态
    public static final byte QUESTION_CHOICE_CORRECT=3;
    //正确状态未选中
    public static final byte QUESTION_CHOICE_CORRECT_NO_CHECK=4;
    //错误状态
    public static final byte QUESTION_CHOICE_ERROR=5;
    //判断题普通状态
    public static final byte QUESTION_CHOICE_JUDGE_NORMAL=6;
    //判断题选中状态
    public static final byte QUESTION_CHOICE_JUDGE_CHECK=7;

    /*请求码*/
    public static final byte REQUEST_SUCCESS=0;

    /*题库模式*/
    //练习模式
    public static final byte QUESTION_ANSWER_MODE_PRACTICE=0;
    //测试模式
    public static final byte QUESTION_ANSWER_MODE_DETECTION=1;
    //朗读模式
    public static final byte QUESTION_ANSWER_MODE_READ=2;
    //练习模式收藏夹
    public static final byte QUESTION_ANSWER_MODE_PRACTICE_COLLECTION=3;
    //练习模式错题本
    public static final byte QUESTION_ANSWER_MODE_PRACTICE_ERROR=4;
    //朗读模式收藏夹
    public static final byte QUESTION_ANSWER_MODE_READ_COLLECTION=5;
    //朗读模式错题本
    public static final byte QUESTION_ANSWER_MODE_READ_ERROR=6;

    /*答题状态*/
    //未答题
    public static final byte QUESTION_ANSWER_NOT_DONE=1;
    //错题
    public static final byte QUESTION_ANSWER_ERROR=2;
    //正确
    public static final byte QUESTION_ANSWER_CORRECT=3;
    //答题
    public static final byte QUESTION_ANSWER_DONE=4;

    /*答题item*/
    public static final byte QUESTION_ANSWER_ITEM_TOP=1;
    /**
     * Entry kinds run from 1 to 15 without gaps or repeats, so each value names exactly one kind.
     */
    public static final byte QUESTION_ANSWER_ITEM_QUESTION=2;
    public static final byte QUESTION_ANSWER_ITEM_CHOICE=3;
    public static final byte QUESTION_ANSWER_ITEM_CONFIRM=4;
    public static final byte QUESTION_ANSWER_ITEM_BOTTOM=5;
    public static final byte QUESTION_ANSWER_ITEM_ANALYSIS_TOP=6;
    public static final byte QUESTION_ANSWER_ITEM_CORRECT_ANSWER=7;
    public static final byte QUESTION_ANSWER_ITEM_YOUR_ANSWER=8;
    //解析正文item
    public static final byte QUESTION_ANSWER_ITEM_ANALYSIS_CONTENT=9;
    //问答/填空item
    public static final byte QUESTION_ANSWER_ITEM_BLANK=10;
    //问答/填空top
    public static final byte QUESTION_ANSWER_ITEM_BLANK_TOP=11;
    //主观题（问答）top
    public static final byte QUESTION_ANSWER_ITEM_SUBJECTIVE_TOP=12;
    //主观题（问答）item
    public static final byte QUESTION_ANSWER_ITEM_SUBJECTIVE=13;
    //判断item
    public static final byte QUESTION_ANSWER_ITEM_JUDGE=14;
    public static final byte QUESTION_ANSWER_ITEM_ANALYSIS_ADD=15;

    /*MainDto*/
    //主code
    public static final byte MAIN_CODE_DEFAULT=-1;
    public static final String MAIN_CODE_KEY="961CC8290F7C7A37";

    //Main,登出
    public static final byte MAIN_CODE_LOG_OUT=2;

    //Main,去排期
    public static final byte MAIN_CODE_GO_TO_SCHEDULE=3;

    //Main，去刷题
    public static final byte MAIN_CODD_GO_TO_QUESTION_BANK=4;

    /**
     * Matches only the exact TRUE value: isTrue((byte) 127) is true, while FALSE, ZERO and a plain
     * 1 all give false.
     */
    public static boolean isTrue(byte b){
        return b==TRUE;
    }

}
