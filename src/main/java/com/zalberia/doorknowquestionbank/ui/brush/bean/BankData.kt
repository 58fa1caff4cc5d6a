/*
 * Serializable record of a named entry with its id and BankInfo list.
 */
package com.zalberia.doorknowquestionbank.ui.brush.bean

import java.io.Serializable

class BankData(
    val id: String,
    val list: List<BankInfo>,
    val name: String
) : Serializable
