/*
 * Home tab that inflates fragment_home and passes taps on its "more" view to the hosting activity
 * through InteractionListener.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drabefen.fastmeetingcloud.R;

/**
 * 首页标签：点“更多”时通过 InteractionListener 切到会议标签。宿主 Activity 须实现 InteractionListener。
 */
public class HomeFragment extends Fragment {

    private InteractionListener listener;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, and taps on "more"
        // then do nothing.
        if (context instanceof InteractionListener) {
            listener = (InteractionListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The null check covers a host without the interface and any click that arrives after
        // onDetach.
        view.findViewById(R.id.tv_more).setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemMoreClick();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        // Dropping the host here keeps the fragment from holding on to a detached activity.
        listener = null;
        super.onDetach();
    }

    public interface InteractionListener {
        /**
         * 点了“更多”
         */
        void onItemMoreClick();
    }
}
