/*
 * One answer mode with its mode value, default marker and display name.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.bean

data class QuestionModelBean(//模式实体类
    val answerModel: String,
    val isDefault: String,
    val showName: Any
)
