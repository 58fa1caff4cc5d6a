/*
 * Declares the top-level log tag that BaseActivity's verifyJson helpers write under.
 */
package com.zalberia.doorknowquestionbank.base

const val TAG = "BaseLog"
