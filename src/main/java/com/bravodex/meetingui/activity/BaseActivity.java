package com.bravodex.meetingui.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 会议界面模块的 Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity {
}
