/*
 * Emotion picker panel: a seven-column grid of emotions plus a delete button, both feeding one
 * ChatEmotionViewClick listener. Grid taps come back from MeetingChatEmotionAdapter to this view
 * and are passed on unchanged. The delete button sends the token "/:(delete)" with the backspace
 * icon through the same callback, so the listener tells it apart by the string.
 */
package com.bravodex.meetingui.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravodex.meetingui.R;

public class MeetingChatEmotionView extends LinearLayout implements MeetingChatEmotionAdapter.EmotionOnClickListener {


    private ChatEmotionViewClick chatEmotionViewClick;
    private ImageView ivBreak;
    private RecyclerView chatExpressionView;
    private Context context;

    public MeetingChatEmotionView(Context context) {
        super(context);
        init(context);
    }

    public MeetingChatEmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeetingChatEmotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MeetingChatEmotionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        // Stored first because initRecyclerView builds its GridLayoutManager from this field.
        this.context = context;
        inflate(context, R.layout.view_emotion_layout, this);
        chatExpressionView = findViewById(R.id.rl_chat_expression);
        ivBreak = findViewById(R.id.im_delete);
        // Must follow the findViewById calls above, since it configures chatExpressionView.
        initRecyclerView();
        ivBreak.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatEmotionViewClick != null) {
                    chatEmotionViewClick.onClickEmotionItemListener(ivBreak, "/:(delete)", R.mipmap.emoji_backspace);
                }
            }
        });
    }

    public void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 7);
        chatExpressionView.setLayoutManager(layoutManager);
        MeetingChatEmotionAdapter mChatAdapter = new MeetingChatEmotionAdapter();
        // Adapter taps route to this view's onClickEmotionItemListener, which relays them outward.
        mChatAdapter.setEmotionOnClickListener(this);
        chatExpressionView.setAdapter(mChatAdapter);
    }


    /**
     * Replaces any earlier listener; while it is null, neither grid taps nor delete taps go
     * anywhere.
     */
    public void setChatEmotionViewClick(ChatEmotionViewClick chatEmotionViewClick) {
        this.chatEmotionViewClick = chatEmotionViewClick;
    }

    @Override
    public void onClickEmotionItemListener(View view, String emotionStr, int resId) {
        if (chatEmotionViewClick != null) {
            chatEmotionViewClick.onClickEmotionItemListener(view, emotionStr, resId);
        }
    }


    /**
     * Receives grid emotions and the delete token alike: the tapped view, the emotion string and
     * its drawable resource id.
     */
    public interface ChatEmotionViewClick {
        void onClickEmotionItemListener(View view, String emotionStr, int resId);
    }
}
