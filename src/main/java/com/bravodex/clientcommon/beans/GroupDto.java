/*
 * Result of the query for the user's groups, read through getters only: a list of GroupInfo
 * entries, each with a numeric id, a name and a type string.
 */
package com.bravodex.clientcommon.beans;

import java.util.List;

/**
 * 我的群组查询结果
 */
public class GroupDto {
    private List<GroupInfo> result;

    public List<GroupInfo> getResult() {
        return result;
    }

    public static class GroupInfo {
        private long id;
        private String name;
        /**
         * 群组类型，"Collection" 为收藏
         */
        private String type;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
