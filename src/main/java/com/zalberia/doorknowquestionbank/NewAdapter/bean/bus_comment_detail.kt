/*
 * Wraps one mutable Homemodel, created with its no-argument constructor.
 */
package com.zalberia.doorknowquestionbank.NewAdapter.bean

class bus_comment_detail {
    /**
     * Declared non-null, so callers can read it before any assignment.
     */
    var model: Homemodel = Homemodel()
}
