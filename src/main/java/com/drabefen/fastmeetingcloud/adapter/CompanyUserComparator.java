/*
 * Orders company users with null entries first. When either side has a sorting value above zero,
 * it orders by that value from high to low; otherwise by meeting state from high to low.
 */
package com.drabefen.fastmeetingcloud.adapter;

import com.drabefen.manager.beans.CompanyUserInfo;

import java.util.Comparator;

public class CompanyUserComparator  implements Comparator<CompanyUserInfo> {
    @Override
    public int compare(CompanyUserInfo lhs, CompanyUserInfo rhs) {
        //兼容传进来有null值
        boolean lIsNull=lhs==null;
        boolean rIsNull=rhs==null;
        boolean bothIsNull=lIsNull&&rIsNull;
        if (bothIsNull){
            return 0;
        }
        if(lIsNull){
            return -1;
        }else if(rIsNull){
            return 1;
        }
        //有排序值时按排序值从大到小排列
        if(lhs.getSorting()>0||rhs.getSorting()>0){
            return Integer.compare(rhs.getSorting(),lhs.getSorting());
        }
        return Integer.compare(rhs.isMeetingState(),lhs.isMeetingState());
    }
}
