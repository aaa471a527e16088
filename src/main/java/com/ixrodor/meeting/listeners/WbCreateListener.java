/*
 * Reports whiteboard creation as either the new WhiteBoard or an error code; ShareModel uses -1
 * for an unsupported path.
 */
package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.WhiteBoard;

public interface WbCreateListener {
    void onWbCreated(WhiteBoard whiteBoard);

    /**
     * @param errorCode 4103 没有权限，8478 白板个数达到上限，8486 超过共享限制
     */
    void onWbCreateFailed(int errorCode);
}
