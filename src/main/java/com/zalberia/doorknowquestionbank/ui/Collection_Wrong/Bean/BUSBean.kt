/*
 * Holds one user answer string, empty until assigned.
 */
package com.zalberia.doorknowquestionbank.ui.Collection_Wrong.Bean

class BUSBean {
    var userAnswer = ""
}
