package com.zalberia.doorknowquestionbank.ui.NewActivity.SixTypeQuestion

/**
 * Question being edited; fragments write options and text straight into this object.
 */
class QuestionBean {

    var QuestionName = ""
    var QuestionOptions :ArrayList<Options>?= null
    var QuestionType:Int = 0
    var QuestionAnalysis= ""
    var knowledgePoint= ""
    var QuestionImgs: ArrayList<String>? = null

    class Options {
        var OptionName = ""
        var OptionsAnswer= ""
        var OptionRight = false
        var OptionType = 0
    }
}
