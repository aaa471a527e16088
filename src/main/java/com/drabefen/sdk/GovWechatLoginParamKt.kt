package com.drabefen.sdk

import android.text.TextUtils

/**
 * 非空
 */
fun GovWechatLoginParam.notNull(): Boolean =
    !TextUtils.isEmpty(roomId) || !TextUtils.isEmpty(inviteCode) && !TextUtils.isEmpty(node)

/**
 * Prefers inviteCode; throws NumberFormatException when the chosen field is empty or non-numeric.
 */
fun GovWechatLoginParam.parseRoomId(): Long =
    if (TextUtils.isEmpty(inviteCode)) roomId.toLong() else inviteCode.toLong()

fun GovWechatLoginParam.isAccountLogin(): Boolean = notNull() && !TextUtils.isEmpty(userId)
