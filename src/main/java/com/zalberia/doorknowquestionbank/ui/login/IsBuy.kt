/*
 * Holds one mutable string, data, which starts out empty.
 */
package com.zalberia.doorknowquestionbank.ui.login

class IsBuy {
    var data: String = ""
}
