/*
 * Shows the activity_video_customer_guide layout, and its public click(View) handler closes the
 * screen through onBackPressed, the same as the system back key.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.drabefen.fastmeetingcloud.R;

public class VideoCustomerGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_customer_guide);
    }

    public void click(View view) {
        onBackPressed();
    }
}
