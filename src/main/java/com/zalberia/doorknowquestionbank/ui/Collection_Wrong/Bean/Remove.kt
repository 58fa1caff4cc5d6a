/*
 * Holds one id string, which stays empty until a caller assigns it.
 */
package com.zalberia.doorknowquestionbank.ui.Collection_Wrong.Bean

class Remove {
    var id:String=""
}
