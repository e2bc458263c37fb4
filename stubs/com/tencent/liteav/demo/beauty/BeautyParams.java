// Stand-in for the beauty-filter demo module's BeautyParams (not served): default filter settings.
package com.tencent.liteav.demo.beauty;

public class BeautyParams {
}
