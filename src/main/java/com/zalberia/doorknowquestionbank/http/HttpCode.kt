/*
 * Integer result codes: SUCCESS is 1 and NET_WORK_NOT_FOUND is 404.
 */
package com.zalberia.doorknowquestionbank.http

object HttpCode {

    /*开始成功*/
    const val SUCCESS                         = 1
    const val NET_WORK_NOT_FOUND              = 404

}
