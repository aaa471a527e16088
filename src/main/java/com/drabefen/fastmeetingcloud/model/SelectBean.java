/*
 * Single-method contract: each selectable option supplies the text shown for it.
 */
package com.drabefen.fastmeetingcloud.model;

/**
 * 可在底部选择框中显示的选项
 */
public interface SelectBean {
    String getTitleString();
}
