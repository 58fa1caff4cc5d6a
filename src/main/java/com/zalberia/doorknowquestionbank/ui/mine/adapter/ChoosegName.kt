/*
 * Plain holder pairing a name with an id, both defaulting to empty strings.
 */
package com.zalberia.doorknowquestionbank.ui.mine.adapter

class ChoosegName {
     var name = ""
     var id = ""

}
