// Stand-in for the live-room demo module's GenerateTestUserSig (not served): the app ids of the
// IM and video services; 0 until the app sets real ones. It signs nothing.
package com.tencent.liteav.liveroom;

public class GenerateTestUserSig {
    public static int SDKAPPID = 0;
    public static int APPID = 0;
}
