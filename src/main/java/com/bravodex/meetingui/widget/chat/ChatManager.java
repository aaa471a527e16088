/*
 * Process-wide store for the current meeting's chat. addMessage appends to a list and counts
 * unread incoming messages, then tells every ChatListener about the new message and the new unread
 * count. The list and counters are guarded by the instance lock; listeners are kept in a
 * copy-on-write list and called outside the lock. While setReading marks the panel open, incoming
 * messages are not counted. toDisplayText is a separate static helper that turns emotion tokens
 * into images.
 */
package com.bravodex.meetingui.widget.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 会议聊天记录：保存本次会议的消息和未读数，通知聊天面板与菜单角标
 */
public class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();

    private final List<ChatMessage> messages = new ArrayList<>();
    /**
     * Copy-on-write, so listeners can be added or removed during a notification loop without
     * ConcurrentModificationException.
     */
    private final List<ChatListener> listeners = new CopyOnWriteArrayList<>();
    private int unreadCount;
    private boolean reading;

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * 进入会议时清空上次会议的记录
     */
    public synchronized void init() {
        messages.clear();
        unreadCount = 0;
        reading = false;
    }

    public void addListener(ChatListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ChatListener listener) {
        listeners.remove(listener);
    }

    public synchronized List<ChatMessage> getMessages() {
        // Returns a copy, so callers can iterate while other threads add messages.
        return new ArrayList<>(messages);
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    /**
     * 聊天面板打开期间收到的消息不计未读
     */
    public void setReading(boolean reading) {
        synchronized (this) {
            this.reading = reading;
            if (reading) {
                unreadCount = 0;
            }
        }
        notifyUnread();
    }

    public void addMessage(ChatMessage message) {
        synchronized (this) {
            messages.add(message);
            // Own messages never count as unread. Example: with the panel closed, two remote
            // messages and one local message arrive, and the count goes 0, 1, 2, 2.
            if (!reading && !message.local) {
                unreadCount++;
            }
        }
        // Listeners run on the caller's thread after the lock is released, so a slow listener does
        // not hold the lock.
        for (ChatListener listener : listeners) {
            listener.onMessageAdded(message);
        }
        notifyUnread();
    }

    private void notifyUnread() {
        // Read once, so every listener in this pass sees the same value.
        int count = getUnreadCount();
        for (ChatListener listener : listeners) {
            listener.onUnreadCountChanged(count);
        }
    }

    /**
     * 把消息里的表情文本（/:(名称)）换成表情图片
     */
    public static CharSequence toDisplayText(Context context, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        for (int i = 0; i < MeetingChatEmotionAdapter.EMOTION_TEXTS.length; i++) {
            String emotion = MeetingChatEmotionAdapter.EMOTION_TEXTS[i];
            // Every occurrence is replaced. Each search resumes at the end of the previous match,
            // so matches never overlap.
            int index = content.indexOf(emotion);
            while (index >= 0) {
                Drawable drawable = ContextCompat.getDrawable(context, MeetingChatEmotionAdapter.EMOTION_RES[i]);
                if (drawable != null) {
                    // 20dp converted to pixels with the display density; for example, 60 px at
                    // density 3.
                    int size = (int) (20 * context.getResources().getDisplayMetrics().density);
                    drawable.setBounds(0, 0, size, size);
                    builder.setSpan(new ImageSpan(drawable), index, index + emotion.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                index = content.indexOf(emotion, index + emotion.length());
            }
        }
        return builder;
    }

    public static class ChatMessage {
        public final long userId;
        public final String nickName;
        public final String content;
        public final long time;
        public final boolean local;

        public ChatMessage(long userId, String nickName, String content, long time, boolean local) {
            this.userId = userId;
            this.nickName = nickName;
            this.content = content;
            this.time = time;
            this.local = local;
        }
    }

    public interface ChatListener {
        void onMessageAdded(ChatMessage message);

        void onUnreadCountChanged(int count);
    }
}
