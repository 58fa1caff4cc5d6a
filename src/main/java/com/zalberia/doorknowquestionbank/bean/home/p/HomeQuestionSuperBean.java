/*
 * Models one question with its stem, user and correct answers, analysis and option rows, and
 * implements Parcelable so it can travel in an Android Parcel. The nested Item holds one option
 * row and parcels itself through its own CREATOR. The outer writeToParcel and createTypedArrayList
 * use that CREATOR for the list. The parcel format is purely positional: the Parcel constructor
 * must read fields in exactly the order writeToParcel writes them. Adding, removing or reordering
 * a field therefore means changing both methods the same way, or every later field is read as the
 * wrong value.
 */
package com.zalberia.doorknowquestionbank.bean.home.p;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeQuestionSuperBean implements Parcelable {
    public String questionId;
    public String chapterId;
    public String chapterName;
    public int score;
    public String userAnswer;
    public String correctAnswer;
    public int questionType;
    public int rightFlag;
    public int answerMode;
    public int fontSpecification;
    public int sourceFrom;
    /**
     * Written with writeTypedList and read back with createTypedArrayList, so a null list
     * round-trips as null and each element is serialized by Item.
     */
    public List<Item> data;
    public int collectFlag;
    public String categoryId;
    public String stem;
    public String analysis;
    public String id;


    /**
     * An Item's field order is viewType, option, content, rightFlag, questionType,
     * fontSpecification, questionCardStatus, answerMode, sourceFrom, correctAnswer, userAnswer,
     * and the Parcel constructor below must match it exactly.
     */
    public static class Item implements Parcelable {
        public int viewType;
        public String option;
        public String content;
        public int rightFlag;
        public int questionType;
        public int fontSpecification;
        public int questionCardStatus;
        public int answerMode;
        public int sourceFrom;
        public String correctAnswer;
        public String userAnswer;

        /**
         * Returns 0 because neither Item nor the outer bean writes file descriptors into the
         * parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.viewType);
            dest.writeString(this.option);
            dest.writeString(this.content);
            dest.writeInt(this.rightFlag);
            dest.writeInt(this.questionType);
            dest.writeInt(this.fontSpecification);
            dest.writeInt(this.questionCardStatus);
            dest.writeInt(this.answerMode);
            dest.writeInt(this.sourceFrom);
            dest.writeString(this.correctAnswer);
            dest.writeString(this.userAnswer);
        }

        /**
         * Used for normal construction; the Parcel constructor is reached only through CREATOR.
         */
        public Item() {
        }

        protected Item(Parcel in) {
            this.viewType = in.readInt();
            this.option = in.readString();
            this.content = in.readString();
            this.rightFlag = in.readInt();
            this.questionType = in.readInt();
            this.fontSpecification = in.readInt();
            this.questionCardStatus = in.readInt();
            this.answerMode = in.readInt();
            this.sourceFrom = in.readInt();
            this.correctAnswer = in.readString();
            this.userAnswer = in.readString();
        }

        /**
         * Android locates this public static final field by the name CREATOR, and
         * createTypedArrayList in the outer constructor uses it to rebuild each Item.
         */
        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }

    public HomeQuestionSuperBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes strings and ints in a fixed order, with the option list in the middle, after
        // sourceFrom and before collectFlag.
        dest.writeString(this.questionId);
        dest.writeString(this.chapterId);
        dest.writeString(this.chapterName);
        dest.writeInt(this.score);
        dest.writeString(this.userAnswer);
        dest.writeString(this.correctAnswer);
        dest.writeInt(this.questionType);
        dest.writeInt(this.rightFlag);
        dest.writeInt(this.answerMode);
        dest.writeInt(this.fontSpecification);
        dest.writeInt(this.sourceFrom);
        // Writes the list size followed by each Item's own fields, so the reader must consume the
        // list at this same position.
        dest.writeTypedList(this.data);
        dest.writeInt(this.collectFlag);
        dest.writeString(this.categoryId);
        dest.writeString(this.stem);
        dest.writeString(this.analysis);
        dest.writeString(this.id);
    }

    protected HomeQuestionSuperBean(Parcel in) {
        this.questionId = in.readString();
        this.chapterId = in.readString();
        this.chapterName = in.readString();
        this.score = in.readInt();
        this.userAnswer = in.readString();
        this.correctAnswer = in.readString();
        this.questionType = in.readInt();
        this.rightFlag = in.readInt();
        this.answerMode = in.readInt();
        this.fontSpecification = in.readInt();
        this.sourceFrom = in.readInt();
        // Placed exactly where the list was written; reading it earlier or later would shift
        // collectFlag and every field after it.
        this.data = in.createTypedArrayList(Item.CREATOR);
        this.collectFlag = in.readInt();
        this.categoryId = in.readString();
        this.stem = in.readString();
        this.analysis = in.readString();
        this.id = in.readString();
    }

    /**
     * Lets Android rebuild a bean from a Parcel and allocate arrays of beans when unparcelling
     * them.
     */
    public static final Parcelable.Creator<HomeQuestionSuperBean> CREATOR = new Parcelable.Creator<HomeQuestionSuperBean>() {
        @Override
        public HomeQuestionSuperBean createFromParcel(Parcel source) {
            return new HomeQuestionSuperBean(source);
        }

        @Override
        public HomeQuestionSuperBean[] newArray(int size) {
            return new HomeQuestionSuperBean[size];
        }
    };
}
