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
fun parseRoomId(param: GovWechatLoginParam): Long =
    if (TextUtils.isEmpty(param.inviteCode)) param.roomId.toLong() else param.inviteCode.toLong()

fun isAccountLogin(param: GovWechatLoginParam): Boolean = param.notNull() && !TextUtils.isEmpty(param.userId)
