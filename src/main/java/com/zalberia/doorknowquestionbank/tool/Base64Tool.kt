package com.zalberia.doorknowquestionbank.tool

/**
 * Empty class with no members or companion object.
 */
class Base64Tool {

}
