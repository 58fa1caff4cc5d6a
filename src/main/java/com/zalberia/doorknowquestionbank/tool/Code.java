/*
 * Holds one shared static int constant.
 */
package com.zalberia.doorknowquestionbank.tool;

public class Code {
    public static final int BANNER_INDEX_SELECT=0x65;
}
