/*
 * Holds one question for the answer screen: its ids, the user's and correct answers, options as
 * QuestionBankItem entries, collection and submit flags, and paging and view-type fields for the
 * notes and comments shown with it. isCorrect is its only logic.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class QuestionBankAnswerBean {

    public Boolean IsCloseNote = false;
    public Boolean IsAddComment = false;
    public String categoryId;
    public String paperId;
    public String chapterId;
    public String chapterName;
    public String modelId="";
    public String id;
    public byte submitStatus;
    public String correctAnswer;
    public String analysis;
    public byte collectionFlag;
    public String userAnswer;
    public short position;
    public byte questionType;
    public ArrayList<QuestionBankItem> questionItems;
    public byte questionMode;
    public String selectedPosition;//选中项

    //答题区信息
    public byte fraction;

    /**
     * These default to -1 until assigned.
     */
    public int totalCount=-1;
    public int rightCount=-1;

    public static class QuestionBankItem {
        public Boolean FirstAdd = true;
        public byte viewType;
        public byte fontSize;
        public String name;
        public String content;
        public byte checked;
        public byte choiceStatus;
        public String id;
        public byte blankPosition;//填空区分用
        public byte enable;//选项可点击状态
        public byte questionType;

        public byte rightFlag;

        public String UserHeader = "";
        public String UserName;
        public String CreateTime;
        public Boolean IsFabulous;
        public String Content;
        public int Fabulous;
        public int ErrorNum=-1;
        public int doQuestionNum=-1;
    }

    public static class testmodel {
        public int ErrorNum=-1;
        public int doQuestionNum=-1;
    }

    public int currentPage = 1;
    public int PageSize = 5;
    /**
     * The view-type constants 50 to 56 are distinct from one another.
     */
    public static final int MyNotoType = 52;
    public static final int FriendNotoType = 53;
    public static final int addLine1Type = 54;
    public static final int NotoPenType = 55;
    public static final int CommentItem = 56;
    public static final int addNotoType = 51;
    public static final int questiontalk = 50;
    public int firstPos=0;
    public int jl = 0;

    public byte indexShowFirst = 0;
    public Boolean FirstAdd = true;
    public Boolean IsPreloading = false;
    /**
     * Both answers have "|" removed before comparing, so "A|B" equals "AB". Order still counts, so
     * "B|A" does not equal "AB". A null userAnswer gives false. A null correctAnswer with a set
     * userAnswer throws a NullPointerException.
     */
    public boolean isCorrect() {//答题正确与否
        if (userAnswer != null) {
            return TextUtils.equals(correctAnswer.replace("|", ""), userAnswer.replace("|", ""));
        }
        return false;
    }


    /**
     * Six distinct mode codes, 1 to 6, with error variants odd and collect variants even.
     */
    public static class model {
        public static final int CollectRank = 2;
        public static final int ErrorRank = 1;
        public static final int MineCollect = 4;
        public static final int MineError = 3;
        public static final int AllCollect = 6;
        public static final int AllError = 5;

    }


    public static class NotoData {
        public Boolean FirstAdd ;
        public Boolean IsFabulous;
        public String UserHeader;
        public String UserName;
        public String CreateTime ;
        public String Content ;
        public int Fabulous;
        public int viewType;
         /**
          * FirstAdd starts false here, unlike the true default in QuestionBankItem. The other
          * Boolean fields stay null until set.
          */
         public NotoData() {
             FirstAdd = false;
         }
    }
}
