/*
 * Declares callbacks that LoginManagerConfState.setActionCallBack hands to native code. Every
 * method has an empty default body, so an implementation overrides only the steps it handles and
 * the rest do nothing; several take a long actionId for the request.
 */
package com.drabefen.nativeapi.interfaces;

public interface LoginManagerAction {

    default void startupComplete() {
    }

    default void queryNetFeature(long actionId) {

    }

    default void queryLocalFeature(long actionId) {

    }

    default void queryPassAuthInfo(long actionId) {

    }

    default void needLoginPaas() {

    }

    default void checkUpgrade(long actionId) {

    }

    /**
     * 输入密码
     */
    default void inputPassword() {

    }

    default void queryAllServiceAddress(long actionId) {

    }

    default void refreshToken(long actionId) {

    }

    default void verifyRoom(long actionId) {

    }

    default void verifyUser(long actionId) {

    }

    default void roomLockedWaiting() {

    }


}
