// Stand-in for the Baidu OCR SDK's OCR (com.baidu.ocr.sdk, not served here; recognition is a cloud service):
// the token is answered at once, and general recognition reads the text a PNG carries in a tEXt (Latin-1)
// or uncompressed iTXt (UTF-8) chunk with keyword "Text" or "Description", one word entry per non-blank line.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OCR {
    private static OCR instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        return instance;
    }

    /** Answers a token at once: directly when called on the main thread, else posted to it. */
    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        final AccessToken token = new AccessToken("stand-in-access-token");
        if (Looper.myLooper() == Looper.getMainLooper()) listener.onResult(token);
        else main.post(() -> listener.onResult(token));
    }

    /** Reads the picture now and answers on the main thread (posted, as the cloud answer would be). */
    public void recognizeGeneralBasic(GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        File file = params.getImageFile();
        try {
            if (file == null || !file.isFile()) throw new IOException("image file not found: " + file);
            final GeneralResult result = new GeneralResult(readWords(file));
            main.post(() -> listener.onResult(result));
        } catch (IOException e) {
            final OCRError error = new OCRError(216200, e.getMessage()); // Baidu's "empty image" code
            main.post(() -> listener.onError(error));
        }
    }

    public void release() {
    }

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    /** The lines of a PNG's "Text"/"Description" text chunks; none for anything else. */
    static List<WordSimple> readWords(File file) throws IOException {
        List<WordSimple> words = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] sig = new byte[8];
            try {
                in.readFully(sig);
            } catch (EOFException e) {
                return words;
            }
            if (!Arrays.equals(sig, PNG_SIGNATURE)) return words;
            while (true) {
                int length;
                byte[] type = new byte[4];
                try {
                    length = in.readInt();
                    in.readFully(type);
                } catch (EOFException e) {
                    break;
                }
                if (length < 0) break;
                byte[] data = new byte[length];
                in.readFully(data);
                in.readInt(); // CRC
                String t = new String(type, StandardCharsets.US_ASCII);
                if ("IEND".equals(t)) break;
                String text = chunkText(t, data);
                if (text == null) continue;
                for (String line : text.split("\\r?\\n|\\r")) {
                    if (!line.trim().isEmpty()) words.add(new WordSimple(line.trim()));
                }
            }
        }
        return words;
    }

    private static String chunkText(String type, byte[] d) {
        if (!type.equals("tEXt") && !type.equals("iTXt")) return null;
        int k = indexOf(d, 0);
        if (k < 0) return null;
        String keyword = new String(d, 0, k, StandardCharsets.ISO_8859_1);
        if (!keyword.equals("Text") && !keyword.equals("Description")) return null;
        if (type.equals("tEXt")) return new String(d, k + 1, d.length - k - 1, StandardCharsets.ISO_8859_1);
        // iTXt: compression flag, method, language\0, translated keyword\0, UTF-8 text
        if (d.length <= k + 1 || d[k + 1] != 0) return null;
        int lang = indexOf(d, k + 3);
        int tk = lang < 0 ? -1 : indexOf(d, lang + 1);
        return tk < 0 ? null : new String(d, tk + 1, d.length - tk - 1, StandardCharsets.UTF_8);
    }

    private static int indexOf(byte[] d, int from) {
        for (int i = Math.max(from, 0); i < d.length; i++) if (d[i] == 0) return i;
        return -1;
    }
}
