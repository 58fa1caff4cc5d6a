package com.zalberia.doorknowquestionbank.base;

/**
 * Marks a screen base that sends its requests through the course part's OkGoUtils (BaseFragment2).
 */
public interface okGoUtilsInterFace {
}
