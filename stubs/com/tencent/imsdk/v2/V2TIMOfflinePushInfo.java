// Stand-in for Tencent IM's V2TIMOfflinePushInfo (native SDK): there is no offline push.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
