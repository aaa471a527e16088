@file:JvmName("LaunchFormGovWechatActivityKt")

package com.drabefen.fastmeetingcloud.activity

const val TAG = "LaunchFormGovWechat-act"
