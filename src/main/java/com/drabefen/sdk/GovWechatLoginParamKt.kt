package com.drabefen.sdk

import android.text.TextUtils

/**
 * 非空
 */
fun GovWechatLoginParam.notNull(): Boolean =
    (!TextUtils.isEmpty(roomId) || !TextUtils.isEmpty(inviteCode)) && !TextUtils.isEmpty(node)

/**
 * Prefers inviteCode; throws NumberFormatException when the chosen field is empty or non-numeric.
 */
fun parseRoomId(param: GovWechatLoginParam): Long =
    if (TextUtils.isEmpty(param.inviteCode)) param.roomId.toLong() else param.inviteCode.toLong()

/**
 * An account login runs on the current server, so it needs no node.
 */
fun isAccountLogin(param: GovWechatLoginParam): Boolean =
    (!TextUtils.isEmpty(param.roomId) || !TextUtils.isEmpty(param.inviteCode)) && !TextUtils.isEmpty(param.userId)
