/*
 * Internal share contract for the active tab, remote tab switches, looking up an id by type, and
 * the tab area as data blocks in tab order.
 */
package com.ixrodor.meeting.interfaces.internal;

import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.interfaces.IShareModel;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataBlock;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;

public interface IShareModelInner extends IShareModel {
    /**
     * The tab currently active; getActiveIndex gives its position.
     */
    BaseShareBean getActiveShareBean();

    /**
     * 远端布局切换了活动标签
     */
    void onShareTabSwitched(long id);

    /**
     * @return 该类型的第一个共享 id，没有时返回 -1
     */
    long getFirstShareIdByType(DataType type);

    /**
     * @return 活动标签的序号，没有时返回 -1
     */
    long getActiveIndex();

    /**
     * 标签区的数据块，按标签顺序
     */
    DataBlock[] getShareDataBlock();
}
