/*
 * Holds one question record as plain mutable state, with a getter and setter for each field. The
 * accessors store and return values exactly as given, with no validation, conversion or defaults
 * beyond Java's own. The nested QuestionTypeBean is the only field with a concrete type of its
 * own. Fields declared as Object carry whatever value was assigned, so any reader has to check or
 * cast the runtime type before use.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean;

/**
 * Has no constructor of its own, so a new instance has every reference field null and every int
 * field zero until its setter is called.
 */
public class QuestionBean {

    /**
     * Null until setId is called; nothing here checks that an id is present or unique.
     */
    private String id;
    /**
     * Kept as a String rather than a date type, so no format is checked here; the nested type
     * stores the same-named value as Object.
     */
    private String crtDate;
    private String mdfyDate;
    /**
     * Int, not boolean, so any value can be stored; it reads 0 if never set.
     */
    private int deleted;
    /**
     * Typed Object, unlike the String crtDate and mdfyDate, so it must not be assumed to share
     * their format.
     */
    private Object deleteDate;
    private String categoryId;
    /**
     * Object while categoryId is a String, so the name cannot be read as text without a type
     * check.
     */
    private Object categoryName;
    private String questionTypeId;
    private String publicFlag;
    private Object questionCategoryArray;
    /**
     * The field and its accessors all use this exact spelling, so renaming one without the others
     * breaks the pairing.
     */
    private String resouce;
    private String province;
    private Object provinceId;
    /**
     * Primitive int, so "not set" cannot be told apart from a real 0.
     */
    private int seqVal;
    /**
     * Also a primitive int that defaults to 0, so it can only hold whole numbers.
     */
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
     * Stem, analysis and answer are all plain Strings; nothing here interprets their content or
     * checks its markup.
     */
    private String stem;
    private String analysis;
    private String disposeMark;
    private String answer;
    private String encrypt;
    private Object answerList;
    private Object category;
    private Object questionChapter;
    private Object questionResource;
    /**
     * The only field typed as a nested bean; it stays null until setQuestionType is called, so
     * readers of its id, type or name must check for null first.
     */
    private QuestionTypeBean questionType;
    private Object collectFlag;
    /**
     * Stored separately from answer, so writing one never changes the other.
     */
    private String userAnswer;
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

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getDisposeMark() {
        return disposeMark;
    }

    public void setDisposeMark(String disposeMark) {
        this.disposeMark = disposeMark;
    }

    /**
     * Returns the stored answer exactly as set; no comparison with userAnswer happens in this
     * class.
     */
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
     * Returns the same object that was stored, not a copy, so changes made through it are visible
     * from this bean.
     */
    public QuestionTypeBean getQuestionType() {
        return questionType;
    }

    /**
     * Keeps the reference passed in; a later change to that QuestionTypeBean also shows through
     * getQuestionType.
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

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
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
     * Static, so it can be created on its own without an outer QuestionBean instance.
     */
    public static class QuestionTypeBean {

        private String id;
        /**
         * Object here, while the outer bean's crtDate is a String, so the two values cannot be
         * assigned to each other without conversion.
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

        public void setName(String name) {
            this.name = name;
        }
    }
}
