// Stands in for OkGo's CacheMode; only NO_CACHE is used, and no cache is kept.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
