package com.drabefen.sdk

import com.google.gson.annotations.SerializedName

/**
 * 政务微信登录参数
 *
 * @property url url
 * @property userId 用户唯一标识id
 * @property roomId 会议ID
 * @property inviteCode 邀请码
 * @property timestamp 签名参数
 * @property nonce 签名参数
 * @property sign 签名参数
 * @property node 节点
 * @property networkType 网络类型,默认值为-1
 * @property nickname 昵称
 * @property appId String 企业的appid
 */
data class GovWechatLoginParam(
        @SerializedName("url")
        var url: String = "",
        @SerializedName("userId")
        var userId: String = "",

        // 房间号，会议id
        @SerializedName("roomId")
        var roomId: String = "",

        // 邀请码
        @SerializedName("inviteCode")
        var inviteCode: String = "",

        // 签名参数
        @SerializedName("timestamp")
        var timestamp: String = "",

        @SerializedName("nonce")
        var nonce: String = "",

        @SerializedName("sign")
        var sign: String = "",

        @SerializedName("node")
        var node: String = "",

        @SerializedName("networkType")
    var networkType: Int = -1,

        @SerializedName("nickname")
        var nickname: String = "",

        var appId: String = "000003"
)
