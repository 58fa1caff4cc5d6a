/*
 * Gson fills id by name; it stays null when the reply has none.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

/**
 * The course order that cu/order/create-order returns, read with Gson; PayforActivity needs its id
 * for the pay sign.
 */
class OrderBean {
    var id: String? = null
}
