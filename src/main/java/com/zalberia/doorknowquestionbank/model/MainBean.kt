/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.zalberia.doorknowquestionbank.model

class MainBean {

}
