package com.android.zjctools.pick.bean;

import java.io.Serializable;

/**
 * A picture: its local path, its uploaded url and the path of its compressed copy.
 */
public class ZPictureBean implements Serializable {
    public String path;
    public String url;
    public String compressPath;
}
