package com.drabefen.sdk.callback;

import com.drabefen.sdk.online.OnlineStateListener;

/**
 * 对外的 PaaS 在线状态回调
 */
public interface OnlineStateCallback extends OnlineStateListener {
}
