/*
 * Declares HTRunnable, a Runnable usable wherever one is expected.
 */
package com.zalberia.doorknowquestionbank.ui.home

class HTRunnable : Runnable{
    override fun run() {
        TODO("not implemented")
    }
}
