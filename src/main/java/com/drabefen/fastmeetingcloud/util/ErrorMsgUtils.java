/*
 * Maps a server error code to a string resource id, choosing the create or edit message for 20800
 * and returning -1 for any other code.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.fastmeetingcloud.R;

public class ErrorMsgUtils {


    public static int getErrorStringId(int errorCode, boolean isCreate) {


        switch (errorCode) {
            case 20800: //("没有创建会议的资格");
                return isCreate ? R.string.hst_no_create_meeting : R.string.hst_no_edit_meeting;

        }

        return -1;

    }
}
