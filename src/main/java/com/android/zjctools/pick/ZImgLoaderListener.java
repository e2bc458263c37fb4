/*
 * Declares only a nested Options holder: an image url plus flags for circle, rounded corners with
 * radiusSize, and blur.
 */
package com.android.zjctools.pick;

/**
 * Image loading options.
 */
public interface ZImgLoaderListener {

    class Options {
        public String url;
        public boolean isCircle;
        public boolean isRadius;
        public int radiusSize;
        public boolean isBlur;

        public Options(String url) {
            this.url = url;
        }
    }
}
