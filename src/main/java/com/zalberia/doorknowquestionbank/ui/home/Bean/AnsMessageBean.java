/*
 * Holds one record, the question it points to and that question's type as three levels of plain
 * mutable properties, each read and written through a getter/setter pair with no logic of its own.
 * The outer object links to a QuestionBean through the question property, and that bean links to a
 * QuestionTypeBean through questionType, so callers reach the type name by chaining
 * getQuestion().getQuestionType().getName(). No accessor depends on any other, so properties may
 * be set in any order. All three classes implement Serializable, so the whole tree can go through
 * Java serialization as long as whatever is stored in the Object-typed fields is itself
 * serializable.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean;

import java.io.Serializable;

/**
 * No constructor is declared, so the language supplies a public no-argument one. A new instance
 * starts with every String and Object field null and every int field 0, and is filled one setter
 * at a time. No serialVersionUID is declared either, so the runtime derives one from the class's
 * shape. Adding, removing or retyping a field or accessor changes that value and stops older
 * serialized instances from being read back.
 */
public class AnsMessageBean implements Serializable {


    private String id;
    private String crtDate;
    private String mdfyDate;
    /**
     * As a primitive int this can never be null: an instance whose setDeleted was never called
     * reports 0, which a reader can't tell apart from an explicit setDeleted(0).
     */
    private int deleted;
    /**
     * Declared as Object, so it holds whatever reference a caller passes in; readers must check
     * its runtime type before casting, since a failed cast throws ClassCastException.
     */
    private Object deleteDate;
    private String questionId;
    private String categoryId;
    private String chapterId;
    private String analysisContent;
    private String loginId;
    private Object loginName;
    private String state;
    private String auditMark;
    private Object categoryName;
    private Object chapterName;
    /**
     * Here stem is an Object, while QuestionBean.stem is a String. A String from the nested
     * question is accepted here as is, but reading it back out as text needs a cast or toString().
     */
    private Object stem;
    /**
     * Same zero rule as deleted: 0 is both the default and a legal stored value.
     */
    private int particularsNumer;
    private Object category;
    private Object sysLogin;
    /**
     * The only typed link to the nested question. It stays null until setQuestion is called, so a
     * chain like getQuestion().getStem() throws NullPointerException on a bean that was never
     * given a question.
     */
    private QuestionBean question;
    private Object questionChapter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCrtDate() {
        return crtDate;
    }

    public void setCrtDate(String crtDate) {
        this.crtDate = crtDate;
    }

    public String getMdfyDate() {
        return mdfyDate;
    }

    public void setMdfyDate(String mdfyDate) {
        this.mdfyDate = mdfyDate;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public Object getDeleteDate() {
        return deleteDate;
    }

    public void setDeleteDate(Object deleteDate) {
        this.deleteDate = deleteDate;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getAnalysisContent() {
        return analysisContent;
    }

    public void setAnalysisContent(String analysisContent) {
        this.analysisContent = analysisContent;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    /**
     * Unlike getLoginId, which returns a String, this returns Object, so code that shows the name
     * as text has to convert it itself.
     */
    public Object getLoginName() {
        return loginName;
    }

    public void setLoginName(Object loginName) {
        this.loginName = loginName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAuditMark() {
        return auditMark;
    }

    public void setAuditMark(String auditMark) {
        this.auditMark = auditMark;
    }

    public Object getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(Object categoryName) {
        this.categoryName = categoryName;
    }

    public Object getChapterName() {
        return chapterName;
    }

    public void setChapterName(Object chapterName) {
        this.chapterName = chapterName;
    }

    public Object getStem() {
        return stem;
    }

    public void setStem(Object stem) {
        this.stem = stem;
    }

    public int getParticularsNumer() {
        return particularsNumer;
    }

    public void setParticularsNumer(int particularsNumer) {
        this.particularsNumer = particularsNumer;
    }

    public Object getCategory() {
        return category;
    }

    public void setCategory(Object category) {
        this.category = category;
    }

    public Object getSysLogin() {
        return sysLogin;
    }

    public void setSysLogin(Object sysLogin) {
        this.sysLogin = sysLogin;
    }

    /**
     * Hands back the very QuestionBean that was stored, not a copy, so changes made through the
     * returned reference are seen by every holder of this bean.
     */
    public QuestionBean getQuestion() {
        return question;
    }

    /**
     * Stores the reference as given with no null check or copy. Passing null clears the link, and
     * later changes to the caller's QuestionBean show up here.
     */
    public void setQuestion(QuestionBean question) {
        this.question = question;
    }

    public Object getQuestionChapter() {
        return questionChapter;
    }

    public void setQuestionChapter(Object questionChapter) {
        this.questionChapter = questionChapter;
    }

    /**
     * Being static, this can be created on its own with new AnsMessageBean.QuestionBean(), without
     * an outer instance. It is a separate type from ErrorMessageBean.QuestionBean despite the same
     * simple name. Several fields differ in type (resouce, province, jkdId, analysis), so an
     * instance of one can't be assigned or cast to the other, and code importing both must qualify
     * the name.
     */
    public static class QuestionBean implements Serializable {
        private String id;
        private String crtDate;
        private String mdfyDate;
        private int deleted;
        private Object deleteDate;
        private String categoryId;
        private Object categoryName;
        private String questionTypeId;
        private String publicFlag;
        private Object questionCategoryArray;
        /**
         * resouce and province are Strings here, whereas ErrorMessageBean.QuestionBean declares
         * them as Object.
         */
        private String resouce;
        private String province;
        private Object provinceId;
        /**
         * seqVal and fraction are primitive ints and read 0 until set, so an unset value and a
         * stored 0 look the same.
         */
        private int seqVal;
        private int fraction;
        private Object knowledgePoint;
        private Object stemFilePath;
        private Object analysisFilePath;
        private Object years;
        private Object months;
        private String storageFlag;
        private String chapterId;
        private String loginId;
        private String loginUserName;
        private Object questionSourceId;
        private Object jkdId;
        /**
         * stem is typed String in this nested bean, while the outer class keeps its own stem as
         * Object; the two fields are independent and nothing keeps them in step.
         */
        private String stem;
        /**
         * analysis is Object here but String in ErrorMessageBean.QuestionBean, so code reading it
         * as text must convert it first.
         */
        private Object analysis;
        private String answer;
        private String encrypt;
        private Object answerList;
        private Object category;
        private Object questionChapter;
        private Object questionResource;
        /**
         * Second level of the tree. It is null until setQuestionType is called, so the chain
         * getQuestion().getQuestionType().getName() fails with NullPointerException if any link is
         * missing.
         */
        private QuestionTypeBean questionType;
        private Object collectFlag;
        private Object userAnswer;
        private Object typeName;
        private Object answertype;
        private Object ifAudit;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCrtDate() {
            return crtDate;
        }

        public void setCrtDate(String crtDate) {
            this.crtDate = crtDate;
        }

        public String getMdfyDate() {
            return mdfyDate;
        }

        public void setMdfyDate(String mdfyDate) {
            this.mdfyDate = mdfyDate;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public Object getDeleteDate() {
            return deleteDate;
        }

        public void setDeleteDate(Object deleteDate) {
            this.deleteDate = deleteDate;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public Object getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(Object categoryName) {
            this.categoryName = categoryName;
        }

        public String getQuestionTypeId() {
            return questionTypeId;
        }

        public void setQuestionTypeId(String questionTypeId) {
            this.questionTypeId = questionTypeId;
        }

        public String getPublicFlag() {
            return publicFlag;
        }

        public void setPublicFlag(String publicFlag) {
            this.publicFlag = publicFlag;
        }

        public Object getQuestionCategoryArray() {
            return questionCategoryArray;
        }

        public void setQuestionCategoryArray(Object questionCategoryArray) {
            this.questionCategoryArray = questionCategoryArray;
        }

        /**
         * The property name comes from the accessor as spelled; renaming this pair changes the
         * property seen by any tool that matches getters and setters by name.
         */
        public String getResouce() {
            return resouce;
        }

        public void setResouce(String resouce) {
            this.resouce = resouce;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public Object getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(Object provinceId) {
            this.provinceId = provinceId;
        }

        public int getSeqVal() {
            return seqVal;
        }

        public void setSeqVal(int seqVal) {
            this.seqVal = seqVal;
        }

        public int getFraction() {
            return fraction;
        }

        public void setFraction(int fraction) {
            this.fraction = fraction;
        }

        public Object getKnowledgePoint() {
            return knowledgePoint;
        }

        public void setKnowledgePoint(Object knowledgePoint) {
            this.knowledgePoint = knowledgePoint;
        }

        public Object getStemFilePath() {
            return stemFilePath;
        }

        public void setStemFilePath(Object stemFilePath) {
            this.stemFilePath = stemFilePath;
        }

        public Object getAnalysisFilePath() {
            return analysisFilePath;
        }

        public void setAnalysisFilePath(Object analysisFilePath) {
            this.analysisFilePath = analysisFilePath;
        }

        public Object getYears() {
            return years;
        }

        public void setYears(Object years) {
            this.years = years;
        }

        public Object getMonths() {
            return months;
        }

        public void setMonths(Object months) {
            this.months = months;
        }

        public String getStorageFlag() {
            return storageFlag;
        }

        public void setStorageFlag(String storageFlag) {
            this.storageFlag = storageFlag;
        }

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public String getLoginUserName() {
            return loginUserName;
        }

        public void setLoginUserName(String loginUserName) {
            this.loginUserName = loginUserName;
        }

        public Object getQuestionSourceId() {
            return questionSourceId;
        }

        public void setQuestionSourceId(Object questionSourceId) {
            this.questionSourceId = questionSourceId;
        }

        public Object getJkdId() {
            return jkdId;
        }

        public void setJkdId(Object jkdId) {
            this.jkdId = jkdId;
        }

        public String getStem() {
            return stem;
        }

        public void setStem(String stem) {
            this.stem = stem;
        }

        public Object getAnalysis() {
            return analysis;
        }

        public void setAnalysis(Object analysis) {
            this.analysis = analysis;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getEncrypt() {
            return encrypt;
        }

        public void setEncrypt(String encrypt) {
            this.encrypt = encrypt;
        }

        public Object getAnswerList() {
            return answerList;
        }

        public void setAnswerList(Object answerList) {
            this.answerList = answerList;
        }

        public Object getCategory() {
            return category;
        }

        public void setCategory(Object category) {
            this.category = category;
        }

        public Object getQuestionChapter() {
            return questionChapter;
        }

        public void setQuestionChapter(Object questionChapter) {
            this.questionChapter = questionChapter;
        }

        public Object getQuestionResource() {
            return questionResource;
        }

        public void setQuestionResource(Object questionResource) {
            this.questionResource = questionResource;
        }

        /**
         * Returns the stored QuestionTypeBean itself, so edits made through it alter the type seen
         * from this question.
         */
        public QuestionTypeBean getQuestionType() {
            return questionType;
        }

        /**
         * Plain reference assignment. The same QuestionTypeBean may be shared by several
         * questions, and a change to it then shows through all of them.
         */
        public void setQuestionType(QuestionTypeBean questionType) {
            this.questionType = questionType;
        }

        public Object getCollectFlag() {
            return collectFlag;
        }

        public void setCollectFlag(Object collectFlag) {
            this.collectFlag = collectFlag;
        }

        public Object getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(Object userAnswer) {
            this.userAnswer = userAnswer;
        }

        public Object getTypeName() {
            return typeName;
        }

        public void setTypeName(Object typeName) {
            this.typeName = typeName;
        }

        public Object getAnswertype() {
            return answertype;
        }

        public void setAnswertype(Object answertype) {
            this.answertype = answertype;
        }

        public Object getIfAudit() {
            return ifAudit;
        }

        public void setIfAudit(Object ifAudit) {
            this.ifAudit = ifAudit;
        }

        /**
         * Innermost level, created as new AnsMessageBean.QuestionBean.QuestionTypeBean(). It has
         * no link back to the question that holds it, so one instance can be reused under many
         * questions.
         */
        public static class QuestionTypeBean implements Serializable {
            private String id;
            /**
             * crtDate is Object here while the outer beans type crtDate as String, so copying this
             * value up into one of those String fields needs a cast or toString().
             */
            private Object crtDate;
            private String type;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public Object getCrtDate() {
                return crtDate;
            }

            public void setCrtDate(Object crtDate) {
                this.crtDate = crtDate;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            /**
             * Last setter of the tree; like every other setter in this file it stores the argument
             * unchanged, null included, with no validation.
             */
            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
