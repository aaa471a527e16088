/*
 * Process-wide singleton holding the contact data for instant meetings: the department tree, the
 * flat list of company users, the current selection (capped at MAX_SELECT_COUNT), group data and
 * per-user favorites. Most methods lock the instance, but getCompanyUserData and getSelectUserData
 * return the live lists, so changes made through them skip that lock. Favorites are loaded from
 * SharedPreferences on first use, under a key tied to the logged-in user, and cached until
 * release. updateCompanyUserState copies an online state into the matching user and notifies
 * java.util.Observable observers outside the lock.
 */
package com.drabefen.sdk.online;

import com.bravodex.clientcommon.beans.GroupDto;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.nativeapi.adaptor.OnlineUserInfo;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;
import com.drabefen.sdk.utils.JsonUtils;
import com.drabefen.sdk.utils.SharedPreferencesHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 企业通讯录、即时会议选人和收藏的数据。用户在线状态变化时通知观察者，参数为变化的 CompanyUserInfo
 */
public class InstantMeetingOperation extends Observable {

    /**
     * 最多可选的人数
     */
    public static final int MAX_SELECT_COUNT = 100;

    private static final String SP_NAME = "SDK_ContactCollection";

    private static final InstantMeetingOperation INSTANCE = new InstantMeetingOperation();

    /**
     * The root of the department tree. It is null until setDepartmentData is called and again
     * after release.
     */
    private DepartmentResultDto.SubDepartments departmentData;
    private final ArrayList<CompanyUserInfo> companyUserData = new ArrayList<>();
    private final ArrayList<CompanyUserInfo> selectUserData = new ArrayList<>();
    /**
     * Cache of the favorites; null means they have not been loaded yet, and loadCollection fills
     * the cache on first access.
     */
    private ArrayList<CompanyUserInfo> collectionUserData;
    private List<GroupDto.GroupInfo> groupData = new ArrayList<>();
    private boolean selectState;

    public static InstantMeetingOperation getInstance() {
        return INSTANCE;
    }

    private InstantMeetingOperation() {
    }

    /**
     * 本地用户，未登录时为 null
     */
    public CurrentUserInfo getLocalUser() {
        return PlatformConfig.getInstance().getCurrentUserInfo();
    }

    /**
     * 企业根部门
     */
    public synchronized DepartmentResultDto.SubDepartments getDepartmentData() {
        return departmentData;
    }

    public synchronized void setDepartmentData(DepartmentResultDto.SubDepartments departmentData) {
        this.departmentData = departmentData;
    }

    public synchronized List<CompanyUserInfo> getCompanyUserData() {
        return companyUserData;
    }

    public synchronized void setCompanyUserData(List<CompanyUserInfo> users) {
        companyUserData.clear();
        // Refills the same list object, so a reference obtained earlier from getCompanyUserData
        // sees the new users.
        companyUserData.addAll(users);
    }

    public synchronized void setGroupData(List<GroupDto.GroupInfo> groups) {
        groupData = new ArrayList<>(groups);
    }

    /**
     * 直属于该部门的用户
     */
    public synchronized List<CompanyUserInfo> queryUserByDepartmentID(int depId) {
        List<CompanyUserInfo> result = new ArrayList<>();
        for (CompanyUserInfo user : companyUserData) {
            // Matches users by their direct depId only; users in sub-departments are not included.
            if (user.getDepId() == depId) {
                result.add(user);
            }
        }
        return result;
    }

    /**
     * 部门及其下级部门的人数
     */
    public synchronized int getDepUserNumberByID(int depId) {
        // Searches the tree from the root. If the department is not found, or no tree is set, only
        // its direct users are counted. Example: department 1 has 3 direct users and a child
        // department 2 with 2 users, so 1 gives 5 and 2 gives 2.
        DepartmentResultDto.SubDepartments department = findDepartment(departmentData, depId);
        if (department == null) {
            return queryUserByDepartmentID(depId).size();
        }
        return queryAllChildByParentId(new ArrayList<>(), department).size();
    }

    /**
     * 把部门及其下级部门的用户加入 list 并返回 list
     */
    public synchronized ArrayList<CompanyUserInfo> queryAllChildByParentId(ArrayList<CompanyUserInfo> list,
                                                                        DepartmentResultDto.SubDepartments department) {
        // The recursion goes as deep as the department tree. Each level adds its direct users
        // before those of its children.
        list.addAll(queryUserByDepartmentID(department.getDepId()));
        if (department.getSubDepartments() != null) {
            for (DepartmentResultDto.SubDepartments child : department.getSubDepartments()) {
                queryAllChildByParentId(list, child);
            }
        }
        return list;
    }

    /**
     * 以通讯录中的会议状态更新这些用户，返回新的列表
     */
    public synchronized ArrayList<CompanyUserInfo> updateUserDataState(List<CompanyUserInfo> users) {
        ArrayList<CompanyUserInfo> result = new ArrayList<>();
        if (users == null) {
            return result;
        }
        for (CompanyUserInfo user : users) {
            // indexOf relies on CompanyUserInfo.equals, so matching follows that class's equality.
            // Users not found keep their current state.
            int index = companyUserData.indexOf(user);
            if (index >= 0) {
                // This changes the passed user objects themselves; only the returned list is new.
                user.setMeetingState(companyUserData.get(index).isMeetingState());
            }
            result.add(user);
        }
        return result;
    }

    /**
     * 在线状态查询结果更新到通讯录用户，并通知观察者
     */
    public void updateCompanyUserState(OnlineUserInfo userInfo) {
        CompanyUserInfo changed = null;
        synchronized (this) {
            for (CompanyUserInfo user : companyUserData) {
                // Stops at the first user with that id. If none matches, nothing changes and no
                // observer is notified.
                if (user.getUserId() == userInfo.getUserId()) {
                    user.setMeetingState(userInfo.getUserState());
                    changed = user;
                    break;
                }
            }
            if (changed != null) {
                // notifyObservers does nothing unless setChanged was called first. Notifying
                // happens after this lock is released, so observers can call the synchronized
                // methods.
                setChanged();
            }
        }
        if (changed != null) {
            notifyObservers(changed);
        }
    }

    public synchronized boolean getSelectState() {
        return selectState;
    }

    public synchronized void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }

    public synchronized ArrayList<CompanyUserInfo> getSelectUserData() {
        return selectUserData;
    }

    /**
     * @return 超过可选人数时不加入，返回 false
     */
    public synchronized boolean addSelectUserData(CompanyUserInfo user) {
        // A user who is already selected counts as success and the list does not change. The cap
        // is checked only for new users, so with 100 selected, re-adding a selected user still
        // returns true.
        if (selectUserData.contains(user)) {
            return true;
        }
        if (selectUserData.size() >= MAX_SELECT_COUNT) {
            return false;
        }
        selectUserData.add(user);
        return true;
    }

    /**
     * 全部加入，超过可选人数时一个也不加入，返回 false
     */
    public synchronized boolean addSelectUserData(List<CompanyUserInfo> users) {
        List<CompanyUserInfo> added = new ArrayList<>();
        for (CompanyUserInfo user : users) {
            // Users already selected and duplicates within users are filtered out first, so only
            // new users count toward the cap. Example: 95 selected plus 7 given, 2 of them already
            // selected, makes 95 + 5 = 100 and all 5 are added. With 6 new users instead, 101 >
            // 100 fails and none are added.
            if (!selectUserData.contains(user) && !added.contains(user)) {
                added.add(user);
            }
        }
        if (selectUserData.size() + added.size() > MAX_SELECT_COUNT) {
            return false;
        }
        selectUserData.addAll(added);
        return true;
    }

    public synchronized void removeSelectUserData(CompanyUserInfo user) {
        selectUserData.remove(user);
    }

    public synchronized void removeSelectUserData(List<CompanyUserInfo> users) {
        // removeAll matches by CompanyUserInfo.equals, the same as the add methods.
        selectUserData.removeAll(users);
    }

    /**
     * 清空已选的人并退出选人状态
     */
    public synchronized void clearSelectUserData() {
        selectUserData.clear();
        selectState = false;
    }

    /**
     * @param withState true 时返回带通讯录会议状态的副本；false 时返回保存的列表，修改后以
     *                  setCollectionUserData 保存
     */
    public synchronized List<CompanyUserInfo> getCollectionUserData(boolean withState) {
        // With withState false, the cached list itself is returned, so changes to it are visible
        // at once but are saved only through setCollectionUserData.
        ArrayList<CompanyUserInfo> collection = loadCollection();
        // The copy is a new list holding the same user objects, so updateUserDataState also sets
        // the meeting state on the users held in the cache.
        return withState ? updateUserDataState(new ArrayList<>(collection)) : collection;
    }

    public synchronized void setCollectionUserData(List<CompanyUserInfo> users) {
        // Replaces the cache with a copy and writes the list as JSON under the current user's key.
        // Passing the list from getCollectionUserData(false) back in therefore works.
        collectionUserData = new ArrayList<>(users);
        new SharedPreferencesHelper(SP_NAME).putString(collectionKey(), JsonUtils.toJsonString(collectionUserData));
    }

    public synchronized boolean isCollected(long userId) {
        // May trigger the first load from SharedPreferences.
        for (CompanyUserInfo user : loadCollection()) {
            if (user.getUserId() == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 退出登录时清空
     */
    public synchronized void release() {
        // Resets only the in-memory state; favorites saved in SharedPreferences and registered
        // observers are kept.
        departmentData = null;
        companyUserData.clear();
        selectUserData.clear();
        collectionUserData = null;
        groupData = new ArrayList<>();
        selectState = false;
    }

    private ArrayList<CompanyUserInfo> loadCollection() {
        if (collectionUserData == null) {
            List<CompanyUserInfo> saved = JsonUtils.parseJson(new SharedPreferencesHelper(SP_NAME)
                    .getString(collectionKey(), ""), new TypeToken<List<CompanyUserInfo>>() {
            }.getType());
            // When parseJson yields null, the cache starts as an empty list. Otherwise it is
            // copied into an ArrayList that callers can change.
            collectionUserData = saved == null ? new ArrayList<>() : new ArrayList<>(saved);
        }
        return collectionUserData;
    }

    /**
     * 收藏按登录用户分别保存
     */
    private String collectionKey() {
        CurrentUserInfo user = getLocalUser();
        // For example, user 42 uses the key "collection_42". With no logged-in user the key is the
        // prefix alone, so every session without a user shares it.
        return "collection_" + (user == null ? "" : user.getUserId());
    }

    private static DepartmentResultDto.SubDepartments findDepartment(DepartmentResultDto.SubDepartments department,
                                                                     int depId) {
        // Depth-first search that returns the first department with a matching id; a null root
        // gives null.
        if (department == null) {
            return null;
        }
        if (department.getDepId() == depId) {
            return department;
        }
        if (department.getSubDepartments() != null) {
            for (DepartmentResultDto.SubDepartments child : department.getSubDepartments()) {
                DepartmentResultDto.SubDepartments found = findDepartment(child, depId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
