// Stand-in for the Baidu OCR UI's CameraActivity (com.baidu.ocr.ui, not served here; there is no camera):
// it writes "the picture" (the one a test set with nextPicture, else a blank 1x1 PNG) to the output path
// and finishes with RESULT_OK.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;


import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_GENERAL = "general";

    /** The scene in front of the camera for the next shot; used once. */
    private static byte[] nextPicture;

    public static synchronized void nextPicture(byte[] picture) {
        nextPicture = picture == null ? null : picture.clone();
    }

    private static synchronized byte[] takePicture() {
        byte[] p = nextPicture;
        nextPicture = null;
        return p != null ? p : picture(null);
    }

    /** A 1x1 white PNG; when text is not null it carries it in a "Description" text chunk
     *  (tEXt for Latin-1 text, iTXt otherwise). */
    public static byte[] picture(String text) {
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 8, 0, 0, 0, 0}); // 1x1, 8-bit grey
            if (text != null) {
                byte[] key = "Description".getBytes(StandardCharsets.ISO_8859_1);
                ByteArrayOutputStream d = new ByteArrayOutputStream();
                d.write(key);
                d.write(0);
                if (StandardCharsets.ISO_8859_1.newEncoder().canEncode(text)) {
                    d.write(text.getBytes(StandardCharsets.ISO_8859_1));
                    chunk(png, "tEXt", d.toByteArray());
                } else {
                    d.write(new byte[]{0, 0, 0, 0}); // not compressed, method 0, no language, no translated keyword
                    d.write(text.getBytes(StandardCharsets.UTF_8));
                    chunk(png, "iTXt", d.toByteArray());
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(new byte[]{0, (byte) 0xff}); // filter none, white
            }
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
        out.flush();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        byte[] picture = takePicture();
        if (path != null) {
            File file = new File(path);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(picture);
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        Intent data = new Intent();
        data.putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE));
        setResult(RESULT_OK, data);
        finish();
    }
}
