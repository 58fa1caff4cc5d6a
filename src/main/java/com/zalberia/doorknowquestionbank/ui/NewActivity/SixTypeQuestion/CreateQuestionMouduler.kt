/*
 * Validates a question being created before it is accepted: QuestionType picks one checker per
 * question type, and each checker runs a fixed sequence of checks on the QuestionBean. The first
 * failing check shows a toast through ToastTool and returns, so the user sees one message at a
 * time. Only when every check passes is callback.onClick(true) called. The callback is never
 * called with false, so callers learn of a failure only because no call arrives. The checkers read
 * questionName, questionAnalysis and questionOptions and assign nothing on the bean.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity.SixTypeQuestion

import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.tool.ToastTool

class CreateQuestionMouduler {
    companion object {

        /**
         * This is the entry point. bankanswer and shortanswer share the same checker, and any
         * other questionType value only shows a toast, leaving the callback uncalled.
         */
        fun QuestionType(bean: QuestionBean, callback: clickCallback) {
            when (bean.questionType) {
                Homemodel.QTypebean.single -> {
                    SingleType(bean, callback)
                }
                Homemodel.QTypebean.multiple -> {
                    MultipleType(bean, callback)
                }
                Homemodel.QTypebean.indefinite -> {
                    IndefiniteType(bean, callback)
                }
                Homemodel.QTypebean.judge -> {
                    judgeType(bean, callback)
                }
                Homemodel.QTypebean.bankanswer -> {
                    ShortanswerType(bean, callback)
                }
                Homemodel.QTypebean.shortanswer -> {
                    ShortanswerType(bean, callback)
                }
                Homemodel.QTypebean.blanks -> {
                    blanksType(bean, callback)
                }
                else -> ToastTool.show("未知题型")
            }
        }

        //单选题
        private fun SingleType(bean: QuestionBean, callback: clickCallback) {
            // Checks run in a fixed order, so a question with both an empty name and an empty
            // analysis reports only the name.
            if (bean.questionName.isEmpty()) {
                ToastTool.show("请为该题添加相关题目吧！")
                return
            }
            if (bean.questionAnalysis.isEmpty()) {
                ToastTool.show("请添加该题目的相关解析哦！")
                return
            }
            // The options list must be non-null here; with fewer than two options the method stops
            // before any answer or correct-option check.
            if (bean.questionOptions!!.size < 2) {
                ToastTool.show("单选至少有两项选项")
                return
            }
            //统计正确答案选项
            var RightAnswerNum = 0
            for (options in bean.questionOptions!!) {
                if (options.optionRight) {
                    RightAnswerNum++
                }
            }
            //判断每一项选项的答案是否为空
            var sendType = ""
            if (bean.questionOptions!!.size > 0) {
                for (i in 0 until bean.questionOptions!!.size) {
                    // Collects the optionName of every option whose answer text is null or empty,
                    // joined by " | ". For options A, B and C with B and C blank, sendType becomes
                    // "B | C", so one toast lists them all.
                    if (bean.questionOptions!![i].optionsAnswer.isNullOrEmpty()) {
                        if (sendType.isEmpty()) {
                            sendType = bean.questionOptions!![i].optionName
                        } else {
                            sendType += " | " + bean.questionOptions!![i].optionName
                        }
                    }
                }
            }
            if (sendType.isNotEmpty()) {
                ToastTool.show("请为(" + sendType + ")选项添加答案哦！")
                return
            }
            // The correct-option count was taken above but is only judged after the blank-answer
            // check, so blank answers are reported first.
            if (RightAnswerNum < 1) {
                ToastTool.show("请为该题目添加正确的答案选项吧！")
                return
            }
            // Together with the check above, this requires exactly one option marked optionRight;
            // two marked options fail here.
            if (RightAnswerNum > 1) {
                ToastTool.show("单选题只能添加一个正确选项哦！")
                return
            }
            // Reached only after every check above passed.
            callback.onClick(true)
        }

        //多选题
        private fun MultipleType(bean: QuestionBean, callback: clickCallback) {
            if (bean.questionName.isEmpty()) {
                ToastTool.show("请为该题添加相关题目吧！")
                return
            }
            if (bean.questionAnalysis.isEmpty()) {
                ToastTool.show("请添加该题目的相关解析哦！")
                return
            }
            // This is the same name, analysis and option-count gate as the single-choice checker,
            // but here the blank-answer check comes before counting correct options.
            if (bean.questionOptions!!.size < 2) {
                ToastTool.show("至少有两项选项哦")
                return
            }
            //判断每一项选项的答案是否为空
            var sendType = ""
            if (bean.questionOptions!!.size > 0) {
                for (i in 0 until bean.questionOptions!!.size) {
                    if (bean.questionOptions!![i].optionsAnswer.isNullOrEmpty()) {
                        if (sendType.isEmpty()) {
                            sendType = bean.questionOptions!![i].optionName
                        } else {
                            sendType += " | " + bean.questionOptions!![i].optionName
                        }
                    }
                }
            }
            if (sendType.isNotEmpty()) {
                ToastTool.show("请为(" + sendType + ")选项添加答案哦！")
                return
            }
            //统计正确答案选项
            var RightAnswerNum = 0
            for (options in bean.questionOptions!!) {
                if (options.optionRight) {
                    RightAnswerNum++
                }
            }
            if (RightAnswerNum < 1) {
                ToastTool.show("请为该题目添加正确的答案选项哦！")
                return
            }
            // With the zero case handled above, two or more correct options are the only passing
            // counts: 0 and 1 fail, while 3 passes.
            if (RightAnswerNum == 1) {
                ToastTool.show("多选题至少添加两个正确选项哦！")
                return
            }
            callback.onClick(true)
        }

        //不定项题
        private fun IndefiniteType(bean: QuestionBean, callback: clickCallback) {
            if (bean.questionName.isEmpty()) {
                ToastTool.show("请为该题添加相关题目吧！")
                return
            }
            if (bean.questionAnalysis.isEmpty()) {
                ToastTool.show("请添加该题目的相关解析哦！")
                return
            }
            // These are the same checks as the multiple-choice checker, except that a single
            // correct option is accepted.
            if (bean.questionOptions!!.size < 2) {
                ToastTool.show("至少有两项选项哦")
                return
            }
            //判断每一项选项的答案是否为空
            var sendType = ""
            if (bean.questionOptions!!.size > 0) {
                for (i in 0 until bean.questionOptions!!.size) {
                    if (bean.questionOptions!![i].optionsAnswer.isNullOrEmpty()) {
                        if (sendType.isEmpty()) {
                            sendType = bean.questionOptions!![i].optionName
                        } else {
                            sendType += " | " + bean.questionOptions!![i].optionName
                        }
                    }
                }
            }
            if (sendType.isNotEmpty()) {
                ToastTool.show("请为(" + sendType + ")选项添加答案哦！")
                return
            }
            //统计正确答案选项
            var RightAnswerNum = 0
            for (options in bean.questionOptions!!) {
                if (options.optionRight) {
                    RightAnswerNum++
                }
            }
            // Any count from one up to the number of options passes.
            if (RightAnswerNum < 1) {
                ToastTool.show("请为该题目添加正确的答案选项吧！")
                return
            }

            callback.onClick(true)
        }

        //判断题
        private fun judgeType(bean: QuestionBean, callback: clickCallback) {
            // Judgement questions check only the name and analysis; the options list is not read,
            // so it may be null here.
            if (bean.questionName.isEmpty()) {
                ToastTool.show("请为该题添加相关题目吧！")
                return
            }
            if (bean.questionAnalysis.isEmpty()) {
                ToastTool.show("请添加该题目的相关解析哦！")
                return
            }
            callback.onClick(true)
        }

        //简答题
        private fun ShortanswerType(bean: QuestionBean, callback: clickCallback) {
            if (bean.questionName.isEmpty()) {
                ToastTool.show("请为该题添加相关题目吧！")
                return
            }
            // The first option with a null or empty answer stops the check. An empty options list
            // passes this step with no answer set at all.
            if (bean.questionOptions!!.size > 0) {
                for (i in 0 until bean.questionOptions!!.size) {
                    if (bean.questionOptions!![i].optionsAnswer.isNullOrEmpty()) {
                        ToastTool.show("请设置答案哦！")
                        return
                    }
                }
            }
            // Here the analysis is checked after the answers, unlike in the choice checkers, so a
            // missing answer is reported before a missing analysis.
            if (bean.questionAnalysis.isEmpty()) {
                ToastTool.show("请添加该题目的相关解析哦！")
                return
            }
            callback.onClick(true)
        }

        //填空题
        private fun blanksType(bean: QuestionBean, callback: clickCallback) {
            if (bean.questionName.isEmpty()) {
                ToastTool.show("请为该题添加相关题目吧！")
                return
            }
            //判断每一项选项的答案是否为空
            var sendType = ""
            // As in the choice checkers, blank answers are gathered by optionName into one " |
            // "-joined list. An empty options list yields an empty sendType and passes.
            if (bean.questionOptions!!.size > 0) {
                for (i in 0 until bean.questionOptions!!.size) {
                    if (bean.questionOptions!![i].optionsAnswer.isNullOrEmpty()) {
                        if (sendType.isEmpty()) {
                            sendType = bean.questionOptions!![i].optionName
                        } else {
                            sendType += " | " + bean.questionOptions!![i].optionName
                        }
                    }
                }
            }
            if (sendType.isNotEmpty()) {
                ToastTool.show("请为 (" + sendType + ") 题配置答案哦")
                return
            }
            // No count of correct options is made for blanks; only the name, the per-option
            // answers and the analysis are checked.
            if (bean.questionAnalysis.isEmpty()) {
                ToastTool.show("请添加该题目的相关解析哦！")
                return
            }
            callback.onClick(true)
        }
    }
}
