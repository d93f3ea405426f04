package cn.finalteam.galleryfinal;

/**
 * Stand-in for the GalleryFinal library (not served by any registry): only the members the app calls.
 * Options of the picker as the app sets them. The system camera/picker does the picking here, so
 * these options are kept but there is no own edit, crop, rotate or preview screen.
 */
public class FunctionConfig {

    private final boolean enableCamera;
    private final boolean enableEdit;
    private final boolean enableCrop;
    private final boolean enableRotate;
    private final boolean cropSquare;
    private final boolean enablePreview;

    private FunctionConfig(Builder b) {
        enableCamera = b.enableCamera;
        enableEdit = b.enableEdit;
        enableCrop = b.enableCrop;
        enableRotate = b.enableRotate;
        cropSquare = b.cropSquare;
        enablePreview = b.enablePreview;
    }

    public static class Builder {
        private boolean enableCamera;
        private boolean enableEdit;
        private boolean enableCrop;
        private boolean enableRotate;
        private boolean cropSquare;
        private boolean enablePreview;

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            enableCrop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            enableRotate = enable;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            cropSquare = square;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            enablePreview = enable;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
