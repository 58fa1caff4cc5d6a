/*
 * Plain nested fields for a result with a code, a message and a data object. The data holds a
 * timer, a member id and a question list. Each question has its stem, analysis, type, chapter and
 * category ids, collect flag and score, plus answers with an option label, content and right flag.
 */
package com.zalberia.doorknowquestionbank.ui.home;

import java.util.List;

public class HQSBean {

    public DataBean data;
    public int code;
    public String message;

    public static class DataBean {

        public int timer;
        public String memberPkId;
        public List<QuestionListBean> questionList;

        public static class QuestionListBean {

            public String stem;
            public String analysis;
            public String type;
            public int collectFlag;
            public String id;
            public String questionTypeName;
            public String chapterId;
            public String chapterName;
            public String categoryId;
            public String questionTypeId;
            public int fraction;
            public List<AnswerListBean> answerList;

            public static class AnswerListBean {

                public String option;
                public String rightFlag;
                public String content;
            }
        }
    }
}
