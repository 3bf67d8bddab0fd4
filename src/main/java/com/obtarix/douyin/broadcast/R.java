package com.obtarix.douyin.broadcast;

public final class R {
    private R() {
    }
}
