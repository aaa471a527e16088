/*
 * Node in the organisation tree, either a user or a department, identified by type plus id and
 * updatable in place.
 */
package com.bravodex.clientcommon.beans;

/**
 * 组织架构树中的节点：部门或人员
 */
public interface IOrgNode {
    int TYPE_USER = 0;
    int TYPE_DEPARTMENT = 1;

    /**
     * 节点类型，类型和 id 一起确定一个节点
     */
    int getType();

    long getId();

    /**
     * 用同一节点的新数据更新本节点
     */
    void updateNode(IOrgNode node);
}
