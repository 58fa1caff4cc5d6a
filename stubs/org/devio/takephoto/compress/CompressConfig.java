// Stand-in for TakePhoto's CompressConfig: the builder the app calls; nothing is compressed.
package org.devio.takephoto.compress;

public class CompressConfig {
    public static class Builder {
        public Builder setMaxSize(int maxSize) {
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
