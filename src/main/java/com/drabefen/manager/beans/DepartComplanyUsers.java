/*
 * Groups the users of one department with a total count; totalusers is set on its own and is not
 * tied to the size of the list.
 */
package com.drabefen.manager.beans;

import java.util.ArrayList;

public class DepartComplanyUsers {

    private long departId;
    private int totalusers;
    /**
     * Starts as an empty list, so the getter returns null only after null is passed to the setter.
     * The getter hands out this same list, so callers' changes show up here.
     */
    private ArrayList<CompanyUserInfo> companyUserInfos = new ArrayList<>();

    public long getDepartId() {
        return departId;
    }

    public void setDepartId(long departId) {
        this.departId = departId;
    }

    public int getTotalusers() {
        return totalusers;
    }

    public void setTotalusers(int totalusers) {
        this.totalusers = totalusers;
    }

    public ArrayList<CompanyUserInfo> getCompanyUserInfos() {
        return companyUserInfos;
    }

    public void setCompanyUserInfos(ArrayList<CompanyUserInfo> companyUserInfos) {
        this.companyUserInfos = companyUserInfos;
    }
}
