// Stands in for the image picker's ImageItem (com.ypx.imagepicker.bean): one picked file, by path and content uri,
// with the path of its cropped copy.
package com.ypx.imagepicker.bean;

import android.net.Uri;

public class ImageItem {
    private String path;
    private Uri uri;
    private String cropUrl;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getCropUrl() {
        return cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }
}
