/*
 * Formats counts for display, for example 9999 as "9999" and 12345 as "1 W" after integer
 * division.
 */
package com.zalberia.doorknowquestionbank.tool

class TotalNum {

    companion object {
        /**
         * 格式化数量显示
         * @param num 数量
         * @return 数据
         */
        fun getNumString(num: Int): String {
            return when {
                num < 10000 -> num.toString()
                else -> (num / 10000).toString() + " W"
            }
        }
    }
}
