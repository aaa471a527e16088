/*
 * Declares the integer server states null, public and private as a compile-time constraint on
 * annotated parameters.
 */
package com.drabefen.sdk.fastmeeting

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@IntDef(
    ServerState.NULL,
    ServerState.PUBLIC,
    ServerState.PRIVATE
)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ServerState {
    companion object {
        const val NULL = 0
        const val PUBLIC = 1
        const val PRIVATE = 2
    }
}
