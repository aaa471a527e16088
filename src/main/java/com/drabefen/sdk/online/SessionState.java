/*
 * Maps native media-session state codes 1 to 3 to named states.
 */
package com.drabefen.sdk.online;

public enum SessionState {

    /**
     * 媒体服掉线的异常状态
     */
    RECONNECTING(1),

    /**
     * 媒体服连接异常重连成功
     */
    RECONNECTED(2),

    /**
     * 媒体服断开连接
     */
    CLOSED(3);

    private int value;

    private SessionState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * 根据int值返回相应的枚举
     * @param value 值
     * @return SessionState
     */
    public static SessionState setValue(int value){
        // Linear search over values(); any other code, such as 0 or 4, returns null, which callers
        // must check.
        for (SessionState sessionState:SessionState.values()) {
            if (sessionState.getValue() == value){
                return sessionState;
            }
        }
        return null;
    }
}
