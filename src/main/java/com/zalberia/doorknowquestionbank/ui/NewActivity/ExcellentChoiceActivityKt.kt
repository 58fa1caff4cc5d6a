/*
 * Defines the log tag ExcellentChoiceActivity uses when it logs package-list responses.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

internal const val TAG = "ExcellentChoiceActivity"
