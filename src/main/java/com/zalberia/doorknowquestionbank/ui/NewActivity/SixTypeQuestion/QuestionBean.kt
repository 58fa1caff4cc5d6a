/*
 * Holds one question: its text, type, analysis, knowledge point, image list and options, each with
 * a name, answer text, right flag and type.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity.SixTypeQuestion

class QuestionBean {

    var questionName = ""
    var questionOptions :ArrayList<Options>?= null
    var questionType:Int = 0
    var questionAnalysis= ""
    var knowledgePoint= ""
    var questionImgs: ArrayList<String>? = null

    class Options {
        var optionName = ""
        var optionsAnswer= ""
        var optionRight = false
        var optionType = 0
    }
}
