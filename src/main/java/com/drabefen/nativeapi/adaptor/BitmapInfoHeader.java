package com.drabefen.nativeapi.adaptor;

/**
 * readLastFrame 返回的帧信息，由 native 层创建和填写
 */
public class BitmapInfoHeader {
}
