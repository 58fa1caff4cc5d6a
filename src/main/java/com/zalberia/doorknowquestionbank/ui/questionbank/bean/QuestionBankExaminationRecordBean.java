package com.zalberia.doorknowquestionbank.ui.questionbank.bean;

/**
 * 描述：考试记录实体类
 */
public class QuestionBankExaminationRecordBean {

//    试卷ID
    public String testPageId;
//    试卷名称
    public String testPageName;
//    卷种ID
    public String categoryId;
//    分数
    public short score;
//    用时
    public String longTime;
//符合标准
    public byte rightFlag;
//    是否可编辑状态
    public byte isEdit;//127 是
//    选中状态
    public byte isCheck;//127 是
//	考试记录ID
    public String memberExamLogId;

}
