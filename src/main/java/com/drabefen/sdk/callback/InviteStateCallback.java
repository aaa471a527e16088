package com.drabefen.sdk.callback;

import com.drabefen.sdk.online.InviteStateListener;

/**
 * 对外的在线邀请回调
 */
public interface InviteStateCallback extends InviteStateListener {
}
