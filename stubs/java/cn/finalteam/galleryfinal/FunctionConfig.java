/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), which no registry serves: what the
 * album offers. The camera switch is honoured; this stand-in has no edit, crop or preview.
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    final boolean enableCamera;

    private FunctionConfig(Builder builder) {
        this.enableCamera = builder.enableCamera;
    }

    public static class Builder {
        private boolean enableCamera;

        public Builder setEnableCamera(boolean enable) {
            this.enableCamera = enable;
            return this;
        }

        /**
         * Returns the builder unchanged so calls still chain; GalleryFinal would record the flag
         * and offer editing.
         */
        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
