/*
 * A Serializable holder of two public strings, data and card, with no logic.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.bean;

import java.io.Serializable;

public class GradeBus  implements Serializable {
    public String data;
    public String card;
}
