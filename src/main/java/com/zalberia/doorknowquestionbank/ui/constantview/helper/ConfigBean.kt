/*
 * Field defaults mean a reply without data reads as code 0 with an empty value rather than null.
 */
package com.zalberia.doorknowquestionbank.ui.constantview.helper

/**
 * Reply of system/config/details/{key}, read with Gson: code 1 is success, and data.value holds
 * the config itself as JSON text.
 */
class ConfigBean {
    var code: Int = 0
    var data: Data = Data()

    class Data {
        var value: String = ""
    }
}
