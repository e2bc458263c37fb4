// Stand-in for Baidu's LocationClientOption (not served): the stand-in client takes any fix there is.
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int millis) {
    }
}
