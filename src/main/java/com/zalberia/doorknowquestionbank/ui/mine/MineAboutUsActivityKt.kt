/*
 * Holds the log tag the about-us activity's network callbacks write with.
 */
package com.zalberia.doorknowquestionbank.ui.mine

const val TAG = "MineAboutUsActivity"
