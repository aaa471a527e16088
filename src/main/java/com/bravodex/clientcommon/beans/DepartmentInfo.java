/*
 * Department node of the organisation tree. Its node type is TYPE_DEPARTMENT, and its id is the
 * department id widened to long.
 */
package com.bravodex.clientcommon.beans;

import java.util.List;

/**
 * 部门信息
 */
public class DepartmentInfo implements IOrgNode {
    private int depId;
    private String depName;
    private int userCount;
    /**
     * 下级部门
     */
    private List<DepartmentInfo> subDepartments;

    public int getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }

    public int getUserCount() {
        return userCount;
    }

    public List<DepartmentInfo> getSubDepartments() {
        return subDepartments;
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
        // Only the name and the user count are copied from another DepartmentInfo. The id and the
        // sub-department list stay as they were, and any other node type is ignored.
        if (node instanceof DepartmentInfo) {
            DepartmentInfo info = (DepartmentInfo) node;
            depName = info.depName;
            userCount = info.userCount;
        }
    }
}
