/*
 * Sorts company directory users with a two-level order. CompanyUserComparator decides first, and
 * the pinyin of the display name breaks ties. Keyword search still uses the inherited matching on
 * getDisplayName.
 */
package com.drabefen.fastmeetingcloud.interfaceclass;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.adapter.CompanyUserComparator;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.manager.util.StringUtils;

import java.util.Comparator;

/**
 * 企业通讯录人员：先按 CompanyUserComparator（排序值、会议状态），再按显示名拼音排序。
 */
public class CompanyUserSoftImpl extends BaseSoftUtils<CompanyUserInfo> {

    public CompanyUserSoftImpl(Activity activity) {
        super(activity);
    }

    @Override
    protected String getName(CompanyUserInfo item) {
        return item.getDisplayName();
    }

    @Override
    protected Comparator<CompanyUserInfo> comparator() {
        // A new CompanyUserComparator is built on every comparator() call, so each sort or search
        // gets its own instance.
        CompanyUserComparator userComparator = new CompanyUserComparator();
        return (lhs, rhs) -> {
            int result = userComparator.compare(lhs, rhs);
            // Pinyin is compared only when CompanyUserComparator returns 0.
            return result != 0 ? result
                    : StringUtils.getPingYin(getName(lhs)).compareTo(StringUtils.getPingYin(getName(rhs)));
        };
    }
}
