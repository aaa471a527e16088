/*
 * Runs a first-launch walkthrough made of guide dialogs shown one at a time. Callers queue dialogs
 * with chained next calls and then call start. If XmlUtil reports the guide has not been shown
 * yet, the rotation flag is switched off and the first dialog opens. Each dialog's confirm
 * callback dismisses it and opens the next one, and after the last one rotation is switched back
 * on and the guide is recorded as shown.
 */
package com.drabefen.fastmeetingcloud.guide;

import android.app.Activity;
import android.view.View;

import com.bravodex.meetingui.utils.XmlUtil;
import com.drabefen.fastmeetingcloud.view.SettingLayout;

import java.util.ArrayList;

public class GuidController {

    private Activity activity;

    private ArrayList<GuidDialog> guidDialogs;

    /**
     * Index of the dialog on screen, reset by start and advanced by the click callback.
     */
    private int step = 0;

    public GuidController(Activity activity) {
        this.activity = activity;

        guidDialogs = new ArrayList<>();
    }

    public GuidController next(final View locationViewX, final View locationViewY, final boolean showWithTop,int layoutId) {

        GuidDialog guidDialog = new GuidDialog(activity,layoutId);
        guidDialog.initGuidParam(locationViewX, locationViewY, showWithTop);
        guidDialogs.add(guidDialog);
        return this;
    }

    public void start() {
        if(!XmlUtil.isShowFirstGuide(activity)) {
            SettingLayout.screenRotateIsOpen = false;
            step = 0;
            showNextGuidPage();
        } else {
            SettingLayout.screenRotateIsOpen = true;
        }

    }

    private void showNextGuidPage() {

        // With an empty list nothing shows, so rotation stays off and the guide is not recorded as
        // shown.
        if(guidDialogs != null && guidDialogs.size() > step) {

            final GuidDialog guidDialog = guidDialogs.get(step);
            guidDialog.show();

            guidDialog.setIClickListener(() -> {
                guidDialog.dismiss();
                // Pre-increment: with three dialogs, clicks move step from 0 to 1, 2 and then 3,
                // so the third click ends the guide.
                if (++step >= guidDialogs.size()) {
                    SettingLayout.screenRotateIsOpen = true;
                    XmlUtil.setShowFirstGuide(activity);
                } else {
                    showNextGuidPage();
                }

            });
        }


    }
}
