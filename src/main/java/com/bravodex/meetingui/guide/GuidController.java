/*
 * Queues guide dialogs and shows them one at a time, then saves a flag that the sequence has
 * finished. next() only creates each GuidDialog and anchors it. start() reads the stored
 * first-guide flag: if it is set, it skips the dialogs; if not, it sets the global orientation to
 * 2 and shows index 0. Each dialog's completion callback dismisses it and moves step on. After the
 * last dialog it sets orientation -1 and saves the flag, so every next() call must come before
 * start().
 */
package com.bravodex.meetingui.guide;

import android.app.Activity;
import android.view.View;

import com.ixrodor.meeting.GlobalConfig;
import com.bravodex.meetingui.utils.XmlUtil;

import java.util.ArrayList;

public class GuidController {
    private Activity activity;
    private ArrayList<GuidDialog> guidDialogs;
    private int step = 0;

    public GuidController(Activity activity) {
        this.activity = activity;
        guidDialogs = new ArrayList<>();
    }

    public GuidController next(View locationViewX, View locationViewY, boolean showWithTop, int layoutId){
        GuidDialog guidDialog = new GuidDialog(activity,layoutId);
        guidDialog.initGuidParam(locationViewX,locationViewY,showWithTop);
        guidDialogs.add(guidDialog);
        return this;
    }

    public void start(){

        if(XmlUtil.isShowFirstGuide(activity)){
            GlobalConfig.getInstance().setOrientation(-1);
        }else{
            GlobalConfig.getInstance().setOrientation(2);
            step = 0;
            showNextGuidPage();
        }
    }

    private void showNextGuidPage() {
        if(guidDialogs!=null && guidDialogs.size()> step) {
            GuidDialog guidDialog = guidDialogs.get(step);
            guidDialog.show();
            // The listener is attached after show(), which is fine because it only fires on a
            // later click of the dialog's button.
            guidDialog.setIClickListener(() -> {
                guidDialog.dismiss();
                step++;
                if (step >= guidDialogs.size()) {
                    GlobalConfig.getInstance().setOrientation(-1);
                    XmlUtil.setShowFirstGuide(activity);
                } else {
                    showNextGuidPage();
                }
            });
        }
    }
}
