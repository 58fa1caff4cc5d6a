/*
 * Holds the log tag used by MyCourseActivity's log calls.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

const val TAG = "MyCourseActivity>>>"
