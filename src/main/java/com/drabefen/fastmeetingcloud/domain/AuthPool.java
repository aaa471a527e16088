/*
 * Holds a server response made of a message, a numeric code and a list of slot entries, each entry
 * holding a start date, a start time and two counts. All members are plain getters and setters
 * except getStartTime, which pads an hours-and-minutes time with seconds, while getStartTimeValue
 * returns the stored text as it is.
 */
package com.drabefen.fastmeetingcloud.domain;

import android.text.TextUtils;

import java.util.List;

public class AuthPool {

    private String resMessage;
    private int resCode;
    private List<AuthPoolBean> result;

    public String getResMessage() {
        return resMessage;
    }

    public void setResMessage(String resMessage) {
        this.resMessage = resMessage;
    }

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public List<AuthPoolBean> getResult() {
        return result;
    }

    public void setResult(List<AuthPoolBean> result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing AuthPool instance.
     */
    public class AuthPoolBean {

        private String startDate;
        private String startTime;

        private int availableNum;

        private int alreadyAuthNum;

        /**
         * Returns the start time, appending ":00" seconds when only hours and minutes are set.
         */
        public String getStartTime() {
            // The suffix is added only when a single colon sits at position 2. For example, "09:30" becomes "09:30:00",
            // while null or empty values are returned unchanged.
            if (!TextUtils.isEmpty(startTime) && startTime.indexOf(":") == 2 && startTime.lastIndexOf(":") == 2)
           return startTime + ":00";else {
               // Reached for values such as "9:30" (colon at index 1) or "09:30:00" (last colon at
               // index 5), which come back as stored.
               return startTime;
            }
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getAvailableNum() {
            return availableNum;
        }

        public void setAvailableNum(int availableNum) {
            this.availableNum = availableNum;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        /**
         * Returns startTime without the padding getStartTime applies, so "09:30" stays "09:30"
         * here.
         */
        public String getStartTimeValue() {
            return startTime;
        }

        public int getAlreadyAuthNum() {
            return alreadyAuthNum;
        }

        public void setAlreadyAuthNum(int alreadyAuthNum) {
            this.alreadyAuthNum = alreadyAuthNum;
        }
    }
}
