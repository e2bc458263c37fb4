// Stand-in for Tencent TUIKit's CustomFaceConfig (not served): no custom emoji.
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
