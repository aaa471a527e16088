/*
 * Holds one more-menu entry: fixed int ids for the normal title, the selected title and the image,
 * plus a badge count and a selection flag that stay mutable.
 */
package com.bravodex.meetingui.bean;

/**
 * “更多”菜单的一项：未选中/选中时的标题、图标和角标数
 */
public class MoreBean {
    private final int title;
    private final int selectTitle;
    private final int imgId;
    /**
     * Badge count; besides the selection flag, it is the only value that can change after
     * construction.
     */
    private int chatNum;
    /**
     * Starts false because the constructor does not take it; callers change it only through
     * setSelect.
     */
    private boolean select;

    public MoreBean(int title, int selectTitle, int imgId, int chatNum) {
        this.title = title;
        this.selectTitle = selectTitle;
        this.imgId = imgId;
        this.chatNum = chatNum;
    }

    public int getTitle() {
        return title;
    }

    public int getSelectTitle() {
        return selectTitle;
    }

    public int getImgId() {
        return imgId;
    }

    public int getChatNum() {
        return chatNum;
    }

    public void setChatNum(int chatNum) {
        this.chatNum = chatNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
