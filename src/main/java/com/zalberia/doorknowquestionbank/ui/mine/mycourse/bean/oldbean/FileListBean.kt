/*
 * Gson fills these fields by name; unset ones keep their defaults.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean

/**
 * Reply of a study group's material tree (chat/group/data/classify/...), read with Gson: the nodes
 * of one level; a node with children opens the next level, one without lists its files.
 */
class FileListBean {
    var `object`: List<ObjectBean>? = null

    class ObjectBean {
        var id: String? = null
        var name: String? = null
        /**
         * When a reply leaves this out, it stays false and the node counts as a leaf.
         */
        var hasChildren: Boolean = false
    }
}
