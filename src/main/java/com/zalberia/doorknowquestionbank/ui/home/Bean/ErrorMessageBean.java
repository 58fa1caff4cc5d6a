/*
 * Carries a record, its nested question and that question's type as three levels of mutable
 * properties, with one getter/setter pair per field and no logic beyond storing and returning the
 * value. ErrorMessageBean reaches its QuestionBean through question, and QuestionBean reaches its
 * QuestionTypeBean through questionType. Each link is null until its setter runs, so a chain like
 * getQuestion().getQuestionType().getType() needs both links set first. Accessors are independent
 * and may be called in any order. Every class here implements Serializable, so the tree can go
 * through Java serialization provided the Object-typed fields hold serializable values.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean;

import java.io.Serializable;

/**
 * 错题集数据bean类
 */
public class ErrorMessageBean implements Serializable {


    /**
     * With no constructor declared, the implicit public no-argument one leaves every String and
     * Object field null. With no serialVersionUID declared, the runtime computes one from the
     * class's shape, so changing fields or accessors breaks reading back instances serialized
     * before the change.
     */
    private String id;
    private String crtDate;
    private String questionId;
    private String categoryId;
    private String chapterId;
    /**
     * errorMark and errorType have no counterpart in AnsMessageBean, so shared code that takes
     * either record kind must branch on the type before touching them.
     */
    private String errorMark;
    private String loginId;
    private String errorType;
    private String state;
    /**
     * categoryName, stem, chapterName and loginName are typed Object, so a reader has to check the
     * runtime type before casting, or call toString() to show them.
     */
    private Object categoryName;
    /**
     * This stem is separate from QuestionBean.stem, which is a String; setting one never updates
     * the other.
     */
    private Object stem;
    private Object chapterName;
    private Object loginName;
    private Object category;
    private Object sysLogin;
    /**
     * The typed link to the nested question. It is null on a fresh instance, so getQuestion() must
     * be checked before its members are used.
     */
    private QuestionBean question;
    private Object questionChapter;
    /**
     * A plain String with no check on its content; it is null on any instance whose setDisposeMark
     * was never called.
     */
    private String disposeMark;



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

    public String getErrorMark() {
        return errorMark;
    }

    public void setErrorMark(String errorMark) {
        this.errorMark = errorMark;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Object getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(Object categoryName) {
        this.categoryName = categoryName;
    }

    public Object getStem() {
        return stem;
    }

    public void setStem(Object stem) {
        this.stem = stem;
    }

    public Object getChapterName() {
        return chapterName;
    }

    public void setChapterName(Object chapterName) {
        this.chapterName = chapterName;
    }

    public Object getLoginName() {
        return loginName;
    }

    public void setLoginName(Object loginName) {
        this.loginName = loginName;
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
     * Returns the stored QuestionBean itself, not a copy, so callers editing it change what this
     * bean holds.
     */
    public QuestionBean getQuestion() {
        return question;
    }

    /**
     * Assigns the reference as given. Null is accepted and clears the link, and one QuestionBean
     * may end up shared by several records.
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

    public String getDisposeMark() {
        return disposeMark;
    }

    public void setDisposeMark(String disposeMark) {
        this.disposeMark = disposeMark;
    }

    /**
     * Created on its own as new ErrorMessageBean.QuestionBean(). Although it shares its simple
     * name and most field names with AnsMessageBean.QuestionBean, the two are unrelated types.
     * Here resouce and province are Object while jkdId and analysis are String, the reverse of
     * that class, so neither can be cast to the other.
     */
    public static class QuestionBean implements Serializable {
        private String id;
        private String crtDate;
        private String mdfyDate;
        /**
         * deleted, seqVal and fraction are primitive ints, so an unset value reads as 0 and can't
         * be told apart from a stored 0.
         */
        private int deleted;
        private Object deleteDate;
        private String categoryId;
        private Object categoryName;
        private String questionTypeId;
        private String publicFlag;
        private Object questionCategoryArray;
        /**
         * Typed Object, so any reference is accepted; readers must test its type before a cast or
         * a ClassCastException follows.
         */
        private Object resouce;
        private Object province;
        private Object provinceId;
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
        /**
         * jkdId is a String here, whereas the other QuestionBean keeps it as Object.
         */
        private String jkdId;
        private String stem;
        /**
         * analysis is a String here, so it can be read as text directly, unlike the Object-typed
         * analysis of the other QuestionBean.
         */
        private String analysis;
        private String answer;
        private String encrypt;
        private Object answerList;
        private Object category;
        private Object questionChapter;
        private Object questionResource;
        /**
         * Second link of the tree. It stays null until setQuestionType is called, so readers of
         * the type's name or id must check it first.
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
         * Returns Object, so code expecting text must cast or call toString(). A null result means
         * setResouce was never called or was given null.
         */
        public Object getResouce() {
            return resouce;
        }

        public void setResouce(Object resouce) {
            this.resouce = resouce;
        }

        public Object getProvince() {
            return province;
        }

        public void setProvince(Object province) {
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

        public String getJkdId() {
            return jkdId;
        }

        public void setJkdId(String jkdId) {
            this.jkdId = jkdId;
        }

        public String getStem() {
            return stem;
        }

        public void setStem(String stem) {
            this.stem = stem;
        }

        /**
         * Returns the stored String unchanged; null until setAnalysis has been called.
         */
        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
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
         * Returns the stored QuestionTypeBean reference itself, so changes made through it are
         * seen by every question sharing it.
         */
        public QuestionTypeBean getQuestionType() {
            return questionType;
        }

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
         * Built as new ErrorMessageBean.QuestionBean.QuestionTypeBean(). It holds no reference
         * back to its question, so one instance may be shared under many questions. It is a
         * different type from AnsMessageBean's QuestionTypeBean even though both declare the same
         * four fields.
         */
        public static class QuestionTypeBean implements Serializable {
            private String id;
            /**
             * crtDate is Object here while QuestionBean.crtDate is a String, so moving the value
             * up a level needs a cast or toString().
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
             * Like every setter in this class, it stores the argument unchanged, null included,
             * with no validation.
             */
            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
