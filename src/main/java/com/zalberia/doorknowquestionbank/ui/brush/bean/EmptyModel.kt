/*
 * Defines a class with no state or members, so its instances carry no data.
 */
package com.zalberia.doorknowquestionbank.ui.brush.bean

class EmptyModel
