// Stand-in for Aliyun/Alipay face verification's ZIMCallback (not served).
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
