// Stand-in for the Baidu OCR SDK's GeneralBasicParams (com.baidu.ocr.sdk, not served here): the picture to read.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralBasicParams {
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
