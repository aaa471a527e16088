/*
 * Process-wide singleton that stores one video parameter per user and room pair in a single map,
 * with synchronized reads and writes.
 */
package com.ixrodor.meeting.camera;

import com.drabefen.nativeapi.adaptor.VideoParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户在某个会议室选择的视频参数，进程内有效
 */
public final class VideoParamCache {
    private static final VideoParamCache INSTANCE = new VideoParamCache();

    private final Map<String, VideoParam> params = new HashMap<>();

    private VideoParamCache() {
    }

    public static VideoParamCache getInstance() {
        return INSTANCE;
    }

    /**
     * @return 没有选择过时返回 null
     */
    public synchronized VideoParam readVideoParam(long userId, long roomId) {
        // The key joins both ids with an underscore, so user 7 in room 42 maps to "7_42".
        return params.get(userId + "_" + roomId);
    }

    public synchronized void writeVideoParam(long userId, long roomId, VideoParam param) {
        // Replaces any earlier choice for the same pair, and nothing in this class removes
        // entries.
        params.put(userId + "_" + roomId, param);
    }
}
