/*
 * Static regex helpers. The private constructor prevents instances.
 */
package com.zalberia.doorknowquestionbank.tool

import android.text.TextUtils

import java.util.regex.Pattern

class RegexTool private constructor() {

    companion object {

        fun isMobile(mobile: String): Boolean {
            // Matches "1" followed by exactly ten digits: "13800000000" passes, while
            // "+8613800000000" and ten-digit numbers fail.
            return isMatch("^[1]\\d{10}$", mobile)
        }

        fun isMatch(regex: String, input: CharSequence): Boolean {
            // An empty regex returns false before compiling. Pattern.matches needs the whole input
            // to match.
            return !TextUtils.isEmpty(regex) && Pattern.matches(regex, input)
        }

    }
}
