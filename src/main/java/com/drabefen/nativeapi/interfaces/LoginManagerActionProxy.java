/*
 * Keeps every LoginManagerAction default unchanged and adds a native inputPasswordCallback taking
 * a boolean.
 */
package com.drabefen.nativeapi.interfaces;

public class LoginManagerActionProxy implements LoginManagerAction {

    protected native void inputPasswordCallback(boolean input);
}
