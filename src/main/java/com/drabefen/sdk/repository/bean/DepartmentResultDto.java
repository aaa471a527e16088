/*
 * Department tree for the company address book: each SubDepartments node holds its id, name, head
 * count and child nodes, nesting to any depth.
 */
package com.drabefen.sdk.repository.bean;

import java.util.List;

/**
 * 企业通讯录部门
 */
public class DepartmentResultDto {

    /**
     * 部门及其下级部门
     */
    public static class SubDepartments {
        private int depId;
        private String depName;
        // 部门（含下级部门）的人数
        private int currentDepartmentNumber;
        /**
         * Child nodes of the same type; a leaf may have a null or empty list.
         */
        private List<SubDepartments> subDepartments;

        public int getDepId() {
            return depId;
        }

        public String getDepName() {
            return depName;
        }

        /**
         * Name and head count have setters, so a node can be edited in place after loading.
         */
        public void setDepName(String depName) {
            this.depName = depName;
        }

        public int getCurrentDepartmentNumber() {
            return currentDepartmentNumber;
        }

        public void setCurrentDepartmentNumber(int currentDepartmentNumber) {
            this.currentDepartmentNumber = currentDepartmentNumber;
        }

        public List<SubDepartments> getSubDepartments() {
            return subDepartments;
        }
    }
}
