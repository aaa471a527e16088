/*
 * Declares integer request types for login, joining a meeting and YSH_LOGIN; the proxy compares
 * only against the first two.
 */
package com.drabefen.sdk.fastmeeting

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@IntDef(
    RequestType.LOGIN,
    RequestType.JOINMEETING,
    RequestType.YSH_LOGIN
)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class RequestType {
    companion object {
        const val LOGIN = 0
        const val JOINMEETING = 1
        const val YSH_LOGIN = 2
    }
}
