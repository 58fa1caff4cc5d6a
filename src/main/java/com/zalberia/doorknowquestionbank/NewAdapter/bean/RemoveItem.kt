/*
 * pos defaults to 0, so an unset event names the first row.
 */
package com.zalberia.doorknowquestionbank.NewAdapter.bean

/**
 * Posted by the answer screen when a question leaves the wrong list: its position in that list.
 */
class RemoveItem {
    var pos = 0
}
