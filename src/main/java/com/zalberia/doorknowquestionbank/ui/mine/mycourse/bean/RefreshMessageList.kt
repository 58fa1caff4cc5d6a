/*
 * An empty class with no fields or methods, so only its type carries meaning.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

class RefreshMessageList
