/*
 * Holds one file list entry's type, display name and extension. All fields are public and unset
 * until assigned.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * 房间文件列表项
 */
public class WbFileListItem {
    // 0 表示文件夹
    public int fileType;
    public String wszFileDisplayName;
    // 扩展名，不带 '.'
    public String wszFileExName;
}
