/*
 * Holds one entry's data: creation and update strings, a subject id, a type code and sort order, a
 * name, price and nested parts as Object, several boolean flags, and counters alongside like and
 * collection flags. Each private field has a getter and setter that read or write it directly with
 * no checks, so unset ints read as 0, booleans as false and references as null. Implementing
 * Serializable lets an instance go through Java serialization, subject to the rule in the class
 * comment.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean;

import java.io.Serializable;

/**
 * Serializing an instance throws NotSerializableException if a field typed Object holds an
 * object whose class is not Serializable.
 */
public class RecomMenuListBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field changes it, and data serialized before such a change fails to read back
     * with InvalidClassException.
     */
    private String id;
    private String createTime;
    private String modifyTime;
    private String createBy;
    private String updateBy;
    private String subjectsId;
    /**
     * classroomType and sort default to 0, so an unset value reads the same as an explicit 0.
     */
    private int classroomType;
    private int sort;
    private String name;
    /**
     * isFree is a boolean separate from price; nothing here keeps a free entry's price at 0 or any
     * other value.
     */
    private boolean isFree;
    /**
     * price is an untyped Object here, unlike the double price in RecomCoursesListBean, so it
     * needs conversion before any arithmetic.
     */
    private Object price;
    private Object coding;
    private String studentIdeaId;
    private Object subjects;
    private Object chapters;
    /**
     * recommendShowName is Object here but String in RecomCoursesListBean, so copying it across
     * needs a type check or conversion.
     */
    private Object recommendShowName;
    /**
     * The five flags from isHaveQuestionBank through isHaveVideo each default to false, so an
     * instance built without setting them reports every one as false.
     */
    private boolean isHaveQuestionBank;
    private boolean isCompulsory;
    private boolean isHaveLive;
    private boolean isTake;
    private boolean isHaveVideo;
    private Object comment;
    private int collectionCount;
    private int commentCount;
    private int likeCount;
    /**
     * userCollection and userLike are booleans here but Object fields in RecomCoursesListBean.
     */
    private boolean userCollection;
    private boolean userLike;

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

    public String getSubjectsId() {
        return subjectsId;
    }

    public void setSubjectsId(String subjectsId) {
        this.subjectsId = subjectsId;
    }

    public int getClassroomType() {
        return classroomType;
    }

    public void setClassroomType(int classroomType) {
        this.classroomType = classroomType;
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
     * Accessors for the is-prefixed fields double the prefix, as in isIsFree or isIsHaveLive, so
     * JavaBeans introspection keeps property names such as isFree and isHaveLive.
     */
    public boolean isIsFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    /**
     * The returned price may be null or any type. Callers must test it with instanceof before
     * casting, and a cast to the wrong type throws ClassCastException.
     */
    public Object getPrice() {
        return price;
    }

    public void setPrice(Object price) {
        this.price = price;
    }

    public Object getCoding() {
        return coding;
    }

    public void setCoding(Object coding) {
        this.coding = coding;
    }

    public String getStudentIdeaId() {
        return studentIdeaId;
    }

    public void setStudentIdeaId(String studentIdeaId) {
        this.studentIdeaId = studentIdeaId;
    }

    public Object getSubjects() {
        return subjects;
    }

    public void setSubjects(Object subjects) {
        this.subjects = subjects;
    }

    /**
     * getChapters returns the stored Object itself, not a copy, so changes made through it show up
     * in this bean.
     */
    public Object getChapters() {
        return chapters;
    }

    public void setChapters(Object chapters) {
        this.chapters = chapters;
    }

    public Object getRecommendShowName() {
        return recommendShowName;
    }

    public void setRecommendShowName(Object recommendShowName) {
        this.recommendShowName = recommendShowName;
    }

    public boolean isIsHaveQuestionBank() {
        return isHaveQuestionBank;
    }

    public void setIsHaveQuestionBank(boolean isHaveQuestionBank) {
        this.isHaveQuestionBank = isHaveQuestionBank;
    }

    public boolean isIsCompulsory() {
        return isCompulsory;
    }

    public void setIsCompulsory(boolean isCompulsory) {
        this.isCompulsory = isCompulsory;
    }

    public boolean isIsHaveLive() {
        return isHaveLive;
    }

    public void setIsHaveLive(boolean isHaveLive) {
        this.isHaveLive = isHaveLive;
    }

    public boolean isIsTake() {
        return isTake;
    }

    public void setIsTake(boolean isTake) {
        this.isTake = isTake;
    }

    public boolean isIsHaveVideo() {
        return isHaveVideo;
    }

    public void setIsHaveVideo(boolean isHaveVideo) {
        this.isHaveVideo = isHaveVideo;
    }

    public Object getComment() {
        return comment;
    }

    public void setComment(Object comment) {
        this.comment = comment;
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

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * userCollection and userLike use plain is getters, so their bean property names are
     * userCollection and userLike. This differs from the doubled isIs pattern used for the
     * is-prefixed fields.
     */
    public boolean isUserCollection() {
        return userCollection;
    }

    public void setUserCollection(boolean userCollection) {
        this.userCollection = userCollection;
    }

    public boolean isUserLike() {
        return userLike;
    }

    public void setUserLike(boolean userLike) {
        this.userLike = userLike;
    }
}
