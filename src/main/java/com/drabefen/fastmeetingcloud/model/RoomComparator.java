/*
 * Orders meeting rooms that have at least one current user ahead of empty ones, then by name with
 * a Chinese-locale Collator.
 */
package com.drabefen.fastmeetingcloud.model;

import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 会议室排序：有人在会的在前，同类按会议室名称（中文按拼音）排序
 */
public class RoomComparator implements Comparator<MeetingRoomInfo> {

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(MeetingRoomInfo o1, MeetingRoomInfo o2) {
        boolean busy1 = o1.getCurUserCount() > 0;
        boolean busy2 = o2.getCurUserCount() > 0;
        // Example: 3 users against 0 returns -1, which puts the occupied room first. Equal
        // occupancy falls through to the names, and a null name is taken as empty.
        if (busy1 != busy2) {
            return busy1 ? -1 : 1;
        }
        String name1 = o1.getRoomName() == null ? "" : o1.getRoomName();
        String name2 = o2.getRoomName() == null ? "" : o2.getRoomName();
        return collator.compare(name1, name2);
    }
}
