/*
 * Declares an empty type with no fields, methods or behavior of its own.
 */
package com.zalberia.doorknowquestionbank.bean.home.p;

public class Task {
}
