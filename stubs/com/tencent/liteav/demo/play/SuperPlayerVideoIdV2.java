// Stand-in for the SuperPlayer demo module's SuperPlayerVideoIdV2 (not served): a cloud video id.
package com.tencent.liteav.demo.play;

public class SuperPlayerVideoIdV2 {
    public String fileId;
}
