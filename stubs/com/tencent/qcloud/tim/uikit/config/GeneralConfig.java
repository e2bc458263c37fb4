// Stand-in for Tencent TUIKit's GeneralConfig (not served): the defaults.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
