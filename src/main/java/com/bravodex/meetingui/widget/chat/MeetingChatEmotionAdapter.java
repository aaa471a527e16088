/*
 * Grid of emotion icons: one fixed-height ImageView per entry. A tap hands the listener the view,
 * the matching token from EMOTION_TEXTS and the image resource. ChatManager.toDisplayText uses the
 * same two static arrays to turn tokens back into images, so the arrays must stay the same length
 * and in the same order.
 */
package com.bravodex.meetingui.widget.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.utils.Utils;

/**
 * 表情面板的表情格，点击回传表情文本（/:(名称)）和图片
 */
public class MeetingChatEmotionAdapter extends RecyclerView.Adapter<MeetingChatEmotionAdapter.EmotionHolder> {
    /**
     * 表情文本与图片一一对应，聊天内容里按文本还原成图片
     */
    public static final String[] EMOTION_TEXTS = {
            "/:(smile)", "/:(laugh)", "/:(cry)", "/:(angry)", "/:(surprise)", "/:(like)", "/:(clap)"
    };
    /**
     * Index i here must hold the image for EMOTION_TEXTS[i]. The item count comes from
     * EMOTION_TEXTS, so a shorter array here throws on bind.
     */
    public static final int[] EMOTION_RES = {
            R.mipmap.meetingui_emotion_smile, R.mipmap.meetingui_emotion_laugh, R.mipmap.meetingui_emotion_cry,
            R.mipmap.meetingui_emotion_angry, R.mipmap.meetingui_emotion_surprise, R.mipmap.meetingui_emotion_like,
            R.mipmap.meetingui_emotion_clap
    };

    private EmotionOnClickListener emotionOnClickListener;

    public void setEmotionOnClickListener(EmotionOnClickListener emotionOnClickListener) {
        this.emotionOnClickListener = emotionOnClickListener;
    }

    @NonNull
    @Override
    public EmotionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        int size = Utils.dp2px(parent.getContext(), 40);
        // Rows are 40dp high and as wide as their cell. CENTER_INSIDE shrinks larger images and
        // leaves smaller ones at their own size.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return new EmotionHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull EmotionHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        imageView.setImageResource(EMOTION_RES[position]);
        // The lambda captures this bind's position. The listener field is read at tap time, so a
        // listener set after binding still receives taps.
        imageView.setOnClickListener(v -> {
            if (emotionOnClickListener != null) {
                emotionOnClickListener.onClickEmotionItemListener(v, EMOTION_TEXTS[position], EMOTION_RES[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return EMOTION_TEXTS.length;
    }

    static class EmotionHolder extends RecyclerView.ViewHolder {
        EmotionHolder(View itemView) {
            super(itemView);
        }
    }

    public interface EmotionOnClickListener {
        void onClickEmotionItemListener(View view, String emotionStr, int resId);
    }
}
