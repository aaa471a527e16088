/*
 * postEventInfo returns true for every input and reads none of its arguments.
 */
package com.wbtech.ums.dao;

import android.content.Context;
import android.os.Handler;

import com.wbtech.ums.objects.PostObjEvent;

public class EventDao {
    public static boolean postEventInfo(Handler handler, Context context, PostObjEvent eventObj) {
        return true;
    }
}
