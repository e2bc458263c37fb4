// Stand-in for Aliyun/Alipay face verification's ZIMResponse (not served): the SDK step's code.
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;

    public ZIMResponse(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
