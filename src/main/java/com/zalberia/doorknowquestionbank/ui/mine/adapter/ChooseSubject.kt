/*
 * Plain holder for a subject's name, id and category id, each defaulting to empty.
 */
package com.zalberia.doorknowquestionbank.ui.mine.adapter

class ChooseSubject {
     var name = ""
     var id = ""
     var categoryId = ""
}
