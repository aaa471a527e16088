/*
 * Holds one user of an organisation tree as an IOrgNode of user type, identified by its user ID.
 * getId, equals and hashCode all rest on userId alone, so two instances with the same ID count as
 * the same element in sets and maps even when their other fields differ. updateNode merges a
 * fresher copy of the same kind of node into this one, and a node of any other class is ignored.
 */
package com.drabefen.manager.beans;

import com.bravodex.clientcommon.beans.IOrgNode;

public class CompanyUserInfo implements IOrgNode {

    /**
     * depId: 所在的部门ID
     * displayName: 显示的名字
     * userId: 用户ID
     * userName: 呢称
     * meetingState: 会议状态
     */

    private int depId;
    private String displayName;
    private long userId;
    private String userName;
    private int meetingState;
    private String depPath;
    // 排序值，大的排在前面，0 表示没有
    private int sorting;

    public int getDepId() {
        return depId;
    }

    public void setDepId(int depId) {
        this.depId = depId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * The int argument is widened into the long field, so this setter can only store IDs within
     * int range.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Despite the "is" prefix this returns the int meeting state, not a boolean.
     */
    public int isMeetingState() {
        return meetingState;
    }

    public void setMeetingState(int meetingState) {
        this.meetingState = meetingState;
    }

    public String getDepPath() {
        return depPath;
    }

    public void setDepPath(String depPath) {
        this.depPath = depPath;
    }

    public int getSorting() {
        return sorting;
    }

    @Override
    public int getType() {
        return TYPE_USER;
    }

    @Override
    public long getId() {
        return userId;
    }

    @Override
    public void updateNode(IOrgNode node) {
        if (node instanceof CompanyUserInfo) {
            CompanyUserInfo info = (CompanyUserInfo) node;
            // Only the display name, nickname and meeting state are copied; the user ID,
            // department ID, department path and sorting value keep their current values.
            displayName = info.displayName;
            userName = info.userName;
            meetingState = info.meetingState;
        }
    }

    // 只按用户ID比较
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CompanyUserInfo)) {
            return false;
        }
        CompanyUserInfo otherUserStatus = (CompanyUserInfo) obj;
        if (userId == otherUserStatus.getUserId()){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit ID into 32 bits by XOR of its high and low halves, the same result as
        // Long.hashCode, so equal user IDs always give equal hashes as equals requires.
        return (int) (userId ^ (userId >>> 32));
    }
}
