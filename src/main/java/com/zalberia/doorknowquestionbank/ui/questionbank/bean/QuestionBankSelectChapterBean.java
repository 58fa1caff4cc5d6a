/*
 * Holds one entry of the chapter-selection list: ids, name, progress counts, selection and lock
 * flags, and a viewType.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.bean;

/**
 * 描述：选择章节bean类
 */
public class QuestionBankSelectChapterBean {

    public String chapterId;
    public String id;
    public String name;
    public short count;
    public short totalCount;
    public byte check;
    public byte freeFlag;
    public int childFlag;
    /**
     * Values 1, 3 and 10 choose distinct layouts in the chapter adapter; any other value uses the
     * default.
     */
    public byte viewType;//判断为哪一类型

    public String tkProductSetmealId;
}
