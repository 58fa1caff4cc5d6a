/*
 * Holds one course entry's data: creation and update strings, teacher, subject and entity ids,
 * prices as doubles, counters as ints and a selection flag. Each private field has a getter and
 * setter that read or write it directly with no checks, so unset numbers read as 0, booleans as
 * false and references as null. Nested parts such as teacherModel, subjects and entity are untyped
 * Object. Unlike RecomMenuListBean the class does not implement Serializable, so writing it
 * through ObjectOutputStream throws NotSerializableException.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean;

public class RecomCoursesListBean {

    private String id;
    private String createTime;
    private String modifyTime;
    private String createBy;
    private String updateBy;
    private String teacherId;
    private String lectureType;
    private String entityId;
    /**
     * sort defaults to 0, so an entry whose sort was never set cannot be told apart from one
     * explicitly set to 0.
     */
    private int sort;
    private String name;
    /**
     * isFree defaults to false and is stored apart from price, so nothing forces a free entry to
     * have a price of 0.
     */
    private boolean isFree;
    /**
     * price, oldPrice and agentPrice are binary doubles, so decimal amounts are inexact. For
     * example, adding 0.1 and 0.2 gives 0.30000000000000004, not 0.3.
     */
    private double price;
    /**
     * freeSeconds defaults to 0, and its setter takes any int, negative values included.
     */
    private int freeSeconds;
    private String subjectsId;
    private int likeCount;
    private int collectionCount;
    private int commentCount;
    /**
     * lectureIntroduction, coding, teacherModel, subjects, entity and comment are Object, so their
     * runtime type depends on whatever set them, and callers must test it before casting.
     */
    private Object lectureIntroduction;
    private Object coding;
    private Object teacherModel;
    private Object subjects;
    private Object entity;
    /**
     * userLike and userCollection are untyped Object here, while RecomMenuListBean holds them as
     * booleans. Code moving values between the two beans must convert them.
     */
    private Object userLike;
    private Object userCollection;
    private Object comment;
    private double oldPrice;
    private double agentPrice;
    private String recommendShowName;
    /**
     * isSelect is a plain field that changes only through setIsSelect; the bean never alters it
     * itself.
     */
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public Object getLectureIntroduction() {
        return lectureIntroduction;
    }

    public void setLectureIntroduction(Object lectureIntroduction) {
        this.lectureIntroduction = lectureIntroduction;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getLectureType() {
        return lectureType;
    }

    public void setLectureType(String lectureType) {
        this.lectureType = lectureType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The double "Is" keeps the bean property name isFree. Renaming this method to isFree would
     * make introspection report a property named free instead.
     */
    public boolean isIsFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Object getCoding() {
        return coding;
    }

    public void setCoding(Object coding) {
        this.coding = coding;
    }

    public int getFreeSeconds() {
        return freeSeconds;
    }

    public void setFreeSeconds(int freeSeconds) {
        this.freeSeconds = freeSeconds;
    }

    public String getSubjectsId() {
        return subjectsId;
    }

    public void setSubjectsId(String subjectsId) {
        this.subjectsId = subjectsId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public Object getTeacherModel() {
        return teacherModel;
    }

    public void setTeacherModel(Object teacherModel) {
        this.teacherModel = teacherModel;
    }

    public Object getSubjects() {
        return subjects;
    }

    public void setSubjects(Object subjects) {
        this.subjects = subjects;
    }

    public Object getEntity() {
        return entity;
    }

    public void setEntity(Object entity) {
        this.entity = entity;
    }

    /**
     * getUserLike and getUserCollection return Object, so casting the result to Boolean without an
     * instanceof check throws ClassCastException when another type was stored.
     */
    public Object getUserLike() {
        return userLike;
    }

    public void setUserLike(Object userLike) {
        this.userLike = userLike;
    }

    public Object getUserCollection() {
        return userCollection;
    }

    public void setUserCollection(Object userCollection) {
        this.userCollection = userCollection;
    }

    public Object getComment() {
        return comment;
    }

    public void setComment(Object comment) {
        this.comment = comment;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getAgentPrice() {
        return agentPrice;
    }

    public void setAgentPrice(double agentPrice) {
        this.agentPrice = agentPrice;
    }

    public String getRecommendShowName() {
        return recommendShowName;
    }

    public void setRecommendShowName(String recommendShowName) {
        this.recommendShowName = recommendShowName;
    }

    /**
     * Named getIsSelect rather than isSelect, so introspection reports the property as isSelect,
     * matching setIsSelect; a boolean getter with the get prefix is still recognized.
     */
    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }
}
