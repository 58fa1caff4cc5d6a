/*
 * Wraps a fastjson JSONObject that starts empty and can be replaced.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.bean

import com.alibaba.fastjson.JSONObject

class SimulatedModel {
    var json = JSONObject()
}
