/*
 * Holds error codes as compile-time constants in nested singleton objects, with versionError set
 * to -100.
 */
package com.drabefen.sdk.utils

object LoginManagerCode {

    object ErrorCode {
        const val versionError = -100   // 版本错误
    }
}
