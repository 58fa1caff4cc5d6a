/*
 * Hands a picture file to the OCR SDK and turns its callback into one JSON string for a
 * ServiceListener. Success and failure produce the same words_result shape, so a listener can
 * parse both the same way and look for error_code to tell them apart.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * General text recognition of a picture file (as in the Baidu OCR sample). The listener gets, on the
 * main thread, Baidu's general-OCR JSON: {"words_result":[{"words":"…"}],"words_result_num":N}. On an
 * error the words are empty and "error_code"/"error_msg" are added.
 */
public class RecognizeService {

    /**
     * Gets the JSON text once for each recognition request, from either the success or the error
     * path.
     */
    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recGeneralBasic(Context ctx, String filePath, final ServiceListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                JSONArray words = new JSONArray();
                try {
                    // Each recognised line becomes one {"words": …} object in recognition order,
                    // so two lines give words_result_num 2.
                    for (WordSimple word : result.getWordList()) {
                        words.put(new JSONObject().put("words", word.getWords()));
                    }
                    listener.onResult(new JSONObject().put("words_result", words)
                            .put("words_result_num", words.length()).toString());
                } catch (JSONException e) {
                    // JSONObject.put throws only for a null name or a NaN or infinite number, and
                    // none of these values is either. The checked exception is therefore rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onError(OCRError error) {
                try {
                    // The error object keeps words_result empty and its count at 0, so code that
                    // reads only the words sees no text.
                    listener.onResult(new JSONObject().put("words_result", new JSONArray())
                            .put("words_result_num", 0).put("error_code", error.getErrorCode())
                            .put("error_msg", error.getMessage()).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
