/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), which no registry serves: the global
 * setup that GalleryFinal.init takes. The album lists file names, so the image loader given is
 * not used.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    final Context context;
    final FunctionConfig functionConfig;

    private CoreConfig(Builder builder) {
        this.context = builder.context;
        this.functionConfig = builder.functionConfig;
    }

    public static class Builder {
        private final Context context;
        private FunctionConfig functionConfig;

        /**
         * ThemeConfig is also ignored here; GalleryFinal's builder keeps it to colour the album
         * screens.
         */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
