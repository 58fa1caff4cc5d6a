/*
 * A fresh instance has pos 0 and type 0, so unless set it refreshes the first page.
 */
package com.zalberia.doorknowquestionbank.NewAdapter.bean

/**
 * EventBus event from HomeFragment to the article pages of its column pager. Only the page whose
 * index equals pos reacts: type 0 refreshes it, any other type loads its next page.
 */
class LoadMore {
    var pos: Int = 0
    var type: Int = 0
}
