/*
 * Declares the numeric action keys of the login flow. The native notifications send these keys
 * back as action values, and LoginManagerConfNotifyImpl maps each one to a FsProcessStep when an
 * action fails. With source retention and a value-parameter target, the annotation only marks
 * which Long parameters take these keys.
 */
package com.drabefen.sdk.fastmeeting

/**
 *   LoginManager 流程动作对应的键值
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class LoginManagerActionDef {

    companion object {
        const val AK_NULL: Long = 0
        const val AK_QUERY_ENTRANCE_SERVER: Long = 1
        const val AK_INIT_COMPONENT: Long = 2
        const val AK_QUERY_ALL_ADDRESS: Long = 3
        const val AK_QUERY_LOCAL_FEATURE: Long = 4
        const val AK_QUERY_NET_FEATURE: Long = 5

        const val AK_QUERY_PAAS_AUTH_INFO: Long = 6
        const val AK_LOGIN_PAAS: Long = 8

        const val AK_VERIFY_ROOM: Long = 9
        const val AK_VERIFY_USER: Long = 10
        const val AK_REFRESH_TOKEN: Long = 11
        const val AK_LOGIN_FRONT_USER: Long = 12
        const val AK_LOGIN_FRONT_ROOM: Long = 13
        const val AK_LOGIN_MEETING_ROOM: Long = 14
        const val AK_UPGRADE: Long = 15
        const val AK_JOIN_GROUP: Long = 16

        //access网关鉴权
        const val  AK_QUERY_PAAS_ACCESS = 7L

        /**
         * Keys from 100 upward are not matched in getFsProcess, so a failure on any of them is
         * reported as PAAS_LOGIN.
         */
        const val AK_INIT = 100L
        const val AK_SETLOGININFO  = 101L
        const val AK_LOGIN =  102L
    }
}
