package com.drabefen.nativeapi.interfaces;

/**
 * 声源定位回调，交给 ConfDataContainer.startSoundLocalization，由 native 层调用
 */
public interface AngleCallback {
}
