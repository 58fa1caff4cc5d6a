// Stand-in for TakePhoto's CropOptions: the builder the app calls; nothing is cropped.
package org.devio.takephoto.model;

public class CropOptions {
    public static class Builder {
        public Builder setAspectX(int aspectX) { return this; }

        public Builder setAspectY(int aspectY) { return this; }

        public Builder setWithOwnCrop(boolean withOwnCrop) { return this; }

        public CropOptions create() { return new CropOptions(); }
    }
}
