/*
 * Models one ranking-mode question with its stem, the user's answer, the right answer, a position
 * and a list of option rows. It is Parcelable so it can be passed in an Android Parcel, and the
 * nested Item rows are parcelled by their own CREATOR. Serialization is positional: writeToParcel
 * and the Parcel constructor must list fields in the same order. Any field added to one method has
 * to be added at the matching position in the other.
 */
package com.zalberia.doorknowquestionbank.bean.home.p;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public   class HomeRankQuestionBean implements Parcelable  {
    public String categoryId;
    public String chapterId;
    public String chapterName;
    public int score;
    public int collectFlag;
    public String memberPkId;
    public String questionId;
    public String answer;
    public int rightFlag;
    public String stem;
    public int type;
    /**
     * Serialized as a typed list between type and position; a null list is written and read back
     * as null.
     */
    public List<Item> answerList;
    public int position;
    public String rightAnswer;



    /**
     * A lighter option row than the question bean's Item: it carries only six fields, so the two
     * Item classes are not interchangeable in a parcel.
     */
    public static class Item implements Parcelable {
        public int viewType;
        public String option;
        public String content;
        public int rightFlag;
        public int questionType;
        public int questionCardStatus;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes viewType, option, content, rightFlag, questionType and questionCardStatus, in the
         * order the Parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.viewType);
            dest.writeString(this.option);
            dest.writeString(this.content);
            dest.writeInt(this.rightFlag);
            dest.writeInt(this.questionType);
            dest.writeInt(this.questionCardStatus);
        }

        public Item() {
        }

        protected Item(Parcel in) {
            this.viewType = in.readInt();
            this.option = in.readString();
            this.content = in.readString();
            this.rightFlag = in.readInt();
            this.questionType = in.readInt();
            this.questionCardStatus = in.readInt();
        }

        /**
         * Android finds this field by the name CREATOR; the outer constructor passes it to
         * createTypedArrayList to rebuild answerList.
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

    public HomeRankQuestionBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the parcel format and must match the Parcel constructor line for
        // line.
        dest.writeString(this.categoryId);
        dest.writeString(this.chapterId);
        dest.writeString(this.chapterName);
        dest.writeInt(this.score);
        dest.writeInt(this.collectFlag);
        dest.writeString(this.memberPkId);
        dest.writeString(this.questionId);
        dest.writeString(this.answer);
        dest.writeInt(this.rightFlag);
        dest.writeString(this.stem);
        dest.writeInt(this.type);
        // Writes the element count and then each Item, so the reader must take the list at exactly
        // this point, before position.
        dest.writeTypedList(this.answerList);
        dest.writeInt(this.position);
        dest.writeString(this.rightAnswer);
    }

    protected HomeRankQuestionBean(Parcel in) {
        this.categoryId = in.readString();
        this.chapterId = in.readString();
        this.chapterName = in.readString();
        this.score = in.readInt();
        this.collectFlag = in.readInt();
        this.memberPkId = in.readString();
        this.questionId = in.readString();
        this.answer = in.readString();
        this.rightFlag = in.readInt();
        this.stem = in.readString();
        this.type = in.readInt();
        // Must stay between type and position to mirror the write order; a mismatch would misread
        // position and rightAnswer.
        this.answerList = in.createTypedArrayList(Item.CREATOR);
        this.position = in.readInt();
        this.rightAnswer = in.readString();
    }

    /**
     * Lets Android rebuild a bean from a Parcel and create arrays of beans when unparcelling them.
     */
    public static final Parcelable.Creator<HomeRankQuestionBean> CREATOR = new Parcelable.Creator<HomeRankQuestionBean>() {
        @Override
        public HomeRankQuestionBean createFromParcel(Parcel source) {
            return new HomeRankQuestionBean(source);
        }

        @Override
        public HomeRankQuestionBean[] newArray(int size) {
            return new HomeRankQuestionBean[size];
        }
    };
}
