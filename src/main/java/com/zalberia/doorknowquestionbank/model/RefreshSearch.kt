/*
 * Empty class without members, so it carries no data.
 */
package com.zalberia.doorknowquestionbank.model

class RefreshSearch {
}
