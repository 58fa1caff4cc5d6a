/*
 * Holds, in public fields, a response made of a code, a message and a list of items. Each item
 * carries price and count numbers, text, string lists, and lists of spec and type entries nested
 * as static classes.
 */
package com.zalberia.doorknowquestionbank.ui.home;

import java.util.List;

public class Testbean {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public int categoryNumber;
        public String content;
        public int effectiveDays;
        public String id;
        public String mobileShowImg;
        public String name;
        public int price;
        public int sellingPrice;
        public String summary;
        public int buyNumber;
        public List<String> compulsoryCategoryList;
        public List<SpecListBean> specList;
        public List<TypeListBean> typeList;
        public List<String> tagList;

        public static class SpecListBean {

            public String categoryId;
            public int disPrice;
            public String productId;
            public String setMealId;
            public String specId;
            public String specName;
        }

        public static class TypeListBean {

            public String typeId;
            public String typeName;
            public String setMealId;
            /**
             * checked is an int field, so it holds a number rather than a true/false value.
             */
            public int checked;
        }
    }
}
