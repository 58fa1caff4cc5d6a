// Stand-in for TakePhoto's TResult: the picked image, whose file the app reads as compressPath.
package org.devio.takephoto.model;

public class TResult {
    private final TImage image;

    private TResult(TImage image) { this.image = image; }

    public static TResult of(String path) { return new TResult(new TImage(path)); }

    public TImage getImage() { return image; }

    public static class TImage {
        private final String compressPath;

        TImage(String compressPath) { this.compressPath = compressPath; }

        public String getCompressPath() { return compressPath; }
    }
}
