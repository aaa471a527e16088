/*
 * Declares the long result codes OK, cancel and failed as the allowed values for annotated
 * parameters. Because retention is SOURCE, the check happens only at compile time.
 */
package com.drabefen.sdk.fastmeeting

import androidx.annotation.LongDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 结果返回
 */
@LongDef(
    LoginManagerResultDef.AR_OK,
    LoginManagerResultDef.AR_CANCEL,
    LoginManagerResultDef.AR_FAILED
)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class LoginManagerResultDef {
    companion object {
        const val AR_OK = 0L
        const val AR_CANCEL = 1L
        const val AR_FAILED = 2L
    }
}
