// Stand-in for the SuperPlayer demo module's SuperPlayerModel (not served): what to play.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public int appId;
    public String url;
    public SuperPlayerVideoIdV2 videoIdV2;
    public int playDefaultIndex;
}
