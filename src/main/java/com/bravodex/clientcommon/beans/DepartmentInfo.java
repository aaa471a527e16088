package com.bravodex.clientcommon.beans;

/**
 * 部门信息
 */
public class DepartmentInfo implements IOrgNode {
    private int depId;
    private String depName;
    private int userCount;

    public int getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }

    public int getUserCount() {
        return userCount;
    }

    @Override
    public int getType() {
        return TYPE_DEPARTMENT;
    }

    @Override
    public long getId() {
        return depId;
    }

    @Override
    public void updateNode(IOrgNode node) {
        if (node instanceof DepartmentInfo) {
            DepartmentInfo info = (DepartmentInfo) node;
            depName = info.depName;
            userCount = info.userCount;
        }
    }
}
