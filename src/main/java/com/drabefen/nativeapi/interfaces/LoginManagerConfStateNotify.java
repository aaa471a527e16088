/*
 * Receives login and meeting-entry events once registered through
 * LoginManagerConfState.initAction. All methods are empty defaults, so an implementer overrides
 * only the events it handles.
 */
package com.drabefen.nativeapi.interfaces;

public interface LoginManagerConfStateNotify {

    default void onActionStart(long actionId) {

    }

    default void onActionComplete(long type, long actionId, long error) {
    }

    //登录成功后处理
    default void entranceCompleted(long err, long roomId, long meetingId, String url, String token,
            String webAddrPublic) {
    }

    default void onInputPassword() {
    }

    default void backupNetFeature() {

    }

    default void restoreNetFeature() {

    }

    /**
     * 匿名登陆完成后处理
     *
     * @param isSuccess
     */
    default void anonymousLoginComplete(boolean isSuccess) {
    }

    default void startupComplete(boolean isComplete) {
    }

    default void loginComplete(boolean isSuccess) {
    }

    default void onUpdateComplete(boolean isSuccess) {
    }

    default void onUpdateAllComplete() {
    }
}
