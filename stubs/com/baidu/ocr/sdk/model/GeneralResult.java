// Stand-in for the Baidu OCR SDK's GeneralResult (com.baidu.ocr.sdk, not served here): the lines read from a picture.
package com.baidu.ocr.sdk.model;

import java.util.Collections;
import java.util.List;

public class GeneralResult {
    private final List<WordSimple> wordList;

    public GeneralResult(List<WordSimple> wordList) {
        this.wordList = Collections.unmodifiableList(wordList);
    }

    public List<? extends WordSimple> getWordList() {
        return wordList;
    }
}
