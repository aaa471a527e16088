/*
 * Shows the settings as a dialog. It builds a FrameLayout in code and puts a SettingsFragment into
 * it as a child, passing its own arguments through unchanged.
 */
package com.bravodex.meetingui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 以对话框显示会议内设置，参数原样交给 SettingsFragment
 */
public class SettingsFragmentDialog extends DialogFragment {
    /**
     * A fixed id, so the child fragment's container can be found again when the dialog is
     * recreated.
     */
    private static final int CONTAINER_ID = 0x5e771;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        frameLayout.setId(CONTAINER_ID);
        return frameLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Added only on first creation. After recreation the child fragment manager restores the
        // existing SettingsFragment, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            SettingsFragment fragment = new SettingsFragment();
            fragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commit();
        }
    }
}
