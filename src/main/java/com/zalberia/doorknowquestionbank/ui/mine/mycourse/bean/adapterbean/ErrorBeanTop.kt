/*
 * Holds a name and a check flag, starting empty and false.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

/**
 *错题本上面的CheckBean bean
 */
class ErrorBeanTop {
    var errorTopName=""
    var checkError=false
}
