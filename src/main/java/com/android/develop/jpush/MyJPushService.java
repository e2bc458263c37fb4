package com.android.develop.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 继承 JCommonService 类, 新增一个 MyJPushService 类
 */
public class MyJPushService extends JCommonService {

}
