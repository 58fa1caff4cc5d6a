/*
 * Top-level constants compile into class ChooseCourseDialogKt, so Java code reads
 * ChooseCourseDialogKt.DIALOG_STATUS_MEAL.
 */
@file:JvmName("ChooseCourseDialogKt")

package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview

/**
 *  商品套餐与单品弹框区分标签
 */
const val DIALOG_STATUS_SINGLE = 1
const val DIALOG_STATUS_MEAL = 0
