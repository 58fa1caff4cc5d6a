package com.zalberia.doorknowquestionbank.ui.mine.mycourse.event

/*
 *@描述       修改标题
 */
data class ChangeTitleEvent<T>(val pos: Int,val obj:Class<T>){

}
