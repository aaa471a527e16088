/*
 * Describes a room's window layout: the screen, the layout mode and type, and three areas (full,
 * tab and split) that hold DataBlock windows. Nested enums map the int codes stored in these
 * fields to named constants, and their setValue lookups fall back to a NONE or NO constant for
 * unknown codes. printRoomWndState logs the whole structure under one tag and relies on each
 * nested class's toString. DataBlock sorts by pos, and copy lets one block take over another's
 * contents in place.
 */
package com.drabefen.nativeapi.adaptor;

import android.util.Log;

import java.util.Arrays;

/**
 * 会议室窗口（布局）状态
 */
public class RoomWndState {

    /**
     * 全屏区域的 idSet：1 为数据全屏，2 为视频全屏
     */
    public static final byte[] ID_SET_EMPTY = new byte[0];
    /**
     * ID_SET_SINGLE holds one element whose value is 0. These constants are shared mutable arrays,
     * so writing into one changes it for every holder.
     */
    public static final byte[] ID_SET_SINGLE = new byte[1];
    public static final byte[] ID_SET_DOUBLE = new byte[]{1, 2};

    public int screenID;
    // 布局类型值，见 LayoutType
    public int layoutMode;
    public int layoutType;
    public int showUserAvatar;
    public int forceFollow;
    public int followLayoutOnOff;
    public int maxPageVideoCount;
    /**
     * May be null, in which case printRoomWndState logs "fullArea=null" through string
     * concatenation.
     */
    public FullArea fullArea;
    // 共享标签区域，userData 为当前标签序号
    public AreaData tabArea;
    // 视频分屏区域，userData 为 SplitStyle 值
    public AreaData splitArea;
    public DataBlock fullDataBlock;

    public static void printRoomWndState(RoomWndState state) {
        // A null state logs "null" and returns early, so the method accepts null.
        if (state == null) {
            Log.d("RoomWndState", "null");
            return;
        }
        // All scalar fields go on one log line, and each nested object follows on its own line.
        Log.d("RoomWndState", "screenID=" + state.screenID + " layoutMode=" + state.layoutMode
                + " layoutType=" + state.layoutType + " showUserAvatar=" + state.showUserAvatar
                + " forceFollow=" + state.forceFollow + " followLayoutOnOff=" + state.followLayoutOnOff
                + " maxPageVideoCount=" + state.maxPageVideoCount);
        // Concatenation calls FullArea.toString, or writes "null" when the field is unset.
        Log.d("RoomWndState", "fullArea=" + state.fullArea);
        Log.d("RoomWndState", "tabArea=" + state.tabArea);
        Log.d("RoomWndState", "splitArea=" + state.splitArea);
        Log.d("RoomWndState", "fullDataBlock=" + state.fullDataBlock);
    }

    public static class FullArea {
        public int style;
        public long userData;
        /**
         * Printed with Arrays.toString, so the contents appear, such as "[1, 2]" for
         * ID_SET_DOUBLE, and not the array identity.
         */
        public byte[] idSet;

        @Override
        public String toString() {
            return "FullArea{style=" + style + ", userData=" + userData + ", idSet=" + Arrays.toString(idSet) + '}';
        }
    }

    public static class AreaData {
        public int id;
        public int screenID;
        public int style;
        public long userData;
        /**
         * Arrays.toString prints each element through DataBlock.toString and prints "null" for a
         * null list.
         */
        public DataBlock[] dataBlockList;

        @Override
        public String toString() {
            return "AreaData{id=" + id + ", screenID=" + screenID + ", style=" + style
                    + ", userData=" + userData + ", dataBlockList=" + Arrays.toString(dataBlockList) + '}';
        }
    }

    /**
     * 区域中的一个窗口。按 pos 排序。
     */
    public static class DataBlock implements Comparable<DataBlock> {
        /**
         * Sort key for compareTo. As a byte, it ranges from -128 to 127.
         */
        public byte pos;
        // DataType 值
        public int dataType;
        // 视频为用户ID，共享为共享ID
        public long dataID;
        // 视频为媒体ID
        public long userData;

        /**
         * Overwrites all four fields in place, so existing references to this block see the new
         * contents. A null src throws NullPointerException.
         */
        public void copy(DataBlock src) {
            pos = src.pos;
            dataType = src.dataType;
            dataID = src.dataID;
            userData = src.userData;
        }

        @Override
        public int compareTo(DataBlock o) {
            // Byte.compare orders by signed value, so pos 3 sorts before pos 5. Blocks with equal
            // pos compare as 0 even when their other fields differ.
            return Byte.compare(pos, o.pos);
        }

        @Override
        public String toString() {
            return "DataBlock{pos=" + pos + ", dataType=" + dataType + ", dataID=" + dataID
                    + ", userData=" + userData + '}';
        }
    }

    /**
     * Codes stored in DataBlock.dataType. There is no constant for 5, so setValue(5) yields
     * DATA_TYPE_NONE.
     */
    public enum DataType {
        DATA_TYPE_NONE(0),
        DATA_TYPE_WB(1),
        DATA_TYPE_APPSHARE(2),
        DATA_TYPE_MEDIASHARE(3),
        DATA_TYPE_VOTE(4),
        DATA_TYPE_VIDEO(6);

        private final int value;

        DataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * 未知的值返回 DATA_TYPE_NONE
         */
        public static DataType setValue(int value) {
            // Linear search over values(). The codes are distinct, so at most one constant
            // matches.
            for (DataType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return DATA_TYPE_NONE;
        }
    }

    /**
     * Codes 0 to 2 for an area's style. Unlike DataType and SplitStyle, it has only getValue and
     * no lookup from an int.
     */
    public enum AreaLayoutStyle {
        AREA_LAYOUT_STYLE_TILED(0),
        AREA_LAYOUT_STYLE_TABLE(1),
        AREA_LAYOUT_STYLE_SPLIT(2);

        private final int value;

        AreaLayoutStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 分屏方式。1 到 999 为固定分屏，SPLIT_STYLE_AUTO 为自动。
     */
    public enum SplitStyle {
        SPLIT_STYLE_NO(0),
        SPLIT_STYLE_1(1),
        SPLIT_STYLE_2(2),
        SPLIT_STYLE_4(4),
        SPLIT_STYLE_6(6),
        SPLIT_STYLE_50(50),
        /**
         * Codes from 101 to 108 fall inside the fixed range of 1 to 999, as does 50.
         */
        SPLIT_STYLE_P_IN_P(101),
        SPLIT_STYLE_43B(102),
        SPLIT_STYLE_MUL_N_N(103),
        SPLIT_STYLE_FA1_SHORT(104),
        SPLIT_STYLE_FA2_SHORT(105),
        SPLIT_STYLE_FA1_LEFT_FB1_RIGHT(106),
        SPLIT_STYLE_1_5_5_1(107),
        SPLIT_STYLE_FB1S5(108),
        SPLIT_STYLE_AUTO(1000);

        private final int value;

        SplitStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * 未知的值返回 SPLIT_STYLE_NO
         */
        public static SplitStyle setValue(int value) {
            // Same search as DataType.setValue. setValue(3) finds no constant and returns
            // SPLIT_STYLE_NO, and setValue(0) returns it by matching.
            for (SplitStyle style : values()) {
                if (style.value == value) {
                    return style;
                }
            }
            return SPLIT_STYLE_NO;
        }
    }
}
