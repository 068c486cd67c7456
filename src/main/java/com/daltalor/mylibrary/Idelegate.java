/*
 * Single-method callback that the ad controller invokes, passing 0 and 0, so the caller's deferred
 * work can resume.
 */
package com.daltalor.mylibrary;

public interface Idelegate {
    void callBack(Object value, int position);
}
