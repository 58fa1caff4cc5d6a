/*
 * Holds one mutable Homemodel, which each new HtmlBean creates for itself.
 */
package com.zalberia.doorknowquestionbank.NewAdapter.bean

class HtmlBean {
    var bean = Homemodel()
}
