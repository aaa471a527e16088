/*
 * Callback through which the host returns loaded address-book nodes, together with the department
 * they belong to when there is one.
 */
package com.bravodex.meetingui;

import com.bravodex.clientcommon.beans.DepartmentInfo;
import com.bravodex.clientcommon.beans.IOrgNode;

import java.util.List;

/**
 * 通讯录数据加载结果：部门（搜索、收藏结果时为 null）及其下的部门和人员
 */
public interface AddressBookCallback {
    void onTreeLoadResult(DepartmentInfo info, List<IOrgNode> datas);
}
