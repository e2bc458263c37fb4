// Stands in for OkGo's Progress: how much of a download has been written.
package com.lzy.okgo.model;

public class Progress {
    public long totalSize;
    public long currentSize;
    public float fraction;

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", totalSize=" + totalSize + ", currentSize=" + currentSize + "}";
    }
}
