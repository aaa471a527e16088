/*
 * Feeds a banner carousel from a list of IssueBanner pairs, each made of an image resource and a
 * text resource. The list goes to the BannerAdapter base class, which calls onCreateHolder for a
 * page view and onBindView to fill it.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.fastmeetingcloud.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 启动页轮播图：每页一张图加一行说明文字。
 */
public class IssueBannerAdapter extends BannerAdapter<IssueBannerAdapter.IssueBanner, IssueBannerAdapter.BannerViewHolder> {

    public IssueBannerAdapter(List<IssueBanner> datas) {
        super(datas);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached; the banner attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_issue_banner, parent, false);
        // Banner 的页面必须铺满
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, IssueBanner data, int position, int size) {
        holder.imageView.setImageResource(data.imageRes);
        // textRes goes through the int overload of setText, so it must be a string resource id,
        // not a number to display.
        holder.textView.setText(data.textRes);
    }

    /**
     * Immutable pair of resource ids for one page; both are read only in onBindView.
     */
    public static class IssueBanner {
        private final int imageRes;
        private final int textRes;

        public IssueBanner(int imageRes, int textRes) {
            this.imageRes = imageRes;
            this.textRes = textRes;
        }
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView textView;

        BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_banner);
            textView = itemView.findViewById(R.id.tv_banner);
        }
    }
}
