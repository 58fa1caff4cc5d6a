/*
 * Title and message pairs for two confirm dialogs: cancelling an order, and closing.
 */
package com.zalberia.doorknowquestionbank.ui.constantview.util

object TipDialogTextUtil {

   const val sureCancelDialogTitle="确认取消"
   const val sureCancelDialogDetail="确定要取消该订单吗？"

   const val notShowDialogTitle="确认关闭"
   const val notShowDialogDetail="关闭后可在“我的”界面，“快速提升”点击查看"
}
