// Stand-in for Tencent IM's V2TIMSDKConfig (native SDK): nothing to configure in-process.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
