/*
 * Shows the meeting chat in a popup panel: the adapter starts from the chat manager's existing
 * messages and then grows only through onMessageAdded callbacks. Sending trims the input and
 * checks both the user's chat flag and the CHAT role permission before handing the message to the
 * chat manager. While the panel is open it marks the chat as being read; recycle or detaching the
 * view turns that off. The panel lays itself out for the current orientation when it is built and
 * again when the orientation changes.
 */
package com.bravodex.meetingui.container;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.utils.ToastUtils;
import com.bravodex.meetingui.utils.Utils;
import com.bravodex.meetingui.widget.BasePopupWindowContentView;
import com.bravodex.meetingui.widget.chat.ChatManager;
import com.bravodex.meetingui.widget.chat.MeetingChatEmotionAdapter;
import com.bravodex.meetingui.widget.chat.MeetingChatEmotionView;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天面板：消息列表、输入框和表情；本地用户没有聊天权限时不能发送
 */
public class MeetingChatContainer extends BaseContainer<MeetingChatContainer.ChatPanelView>
        implements ChatManager.ChatListener {
    private final ChatAdapter adapter = new ChatAdapter();

    public MeetingChatContainer(Context context) {
        super(context);
        view = new ChatPanelView(context, this);
        adapter.messages.addAll(ChatManager.getInstance().getMessages());
        view.recyclerView.setAdapter(adapter);
        // The list is scrolled to the newest message only after the adapter is attached.
        scrollToBottom();
        ChatManager.getInstance().addListener(this);
        // Set to true for as long as the panel is open; recycle and onDetachedFromWindow set it
        // back to false.
        ChatManager.getInstance().setReading(true);
        // The layout is chosen for the orientation at the moment the panel is built, because
        // rotation callbacks only fire on later changes.
        if (Utils.isPortrait(context)) {
            onScreenState();
        } else {
            onLandState();
        }
    }

    private void send() {
        // Whitespace-only input counts as empty and sends nothing.
        String content = view.inputView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        BaseUser localUser = userModel.getLocalUser();
        // Sending requires both the user's own chat flag and the CHAT role permission; either one
        // missing shows the chat-disabled toast.
        boolean canChat = localUser.isChatEnable() && RolePermissionEngine.getInstance().hasPermissions(
                localUser.getUserId(), new RolePermission[]{RolePermission.CHAT});
        if (!canChat) {
            ToastUtils.shortToast(context, R.string.meetingui_chat_disabled);
            return;
        }
        // The input is cleared only after the checks pass, so rejected text stays in the box. send
        // never touches the adapter, and the list grows only in onMessageAdded.
        view.inputView.setText("");
        ChatManager.getInstance().addMessage(new ChatManager.ChatMessage(localUser.getUserId(),
                localUser.getNickName(), content, System.currentTimeMillis(), true));
    }

    private void scrollToBottom() {
        // Skipped on an empty list, where the last position would be -1.
        if (adapter.getItemCount() > 0) {
            view.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onMessageAdded(ChatManager.ChatMessage message) {
        // Posted to the view so the adapter change and the scroll run on its UI thread.
        view.post(() -> {
            adapter.messages.add(message);
            adapter.notifyItemInserted(adapter.messages.size() - 1);
            scrollToBottom();
        });
    }

    @Override
    public void onUnreadCountChanged(int count) {
    }

    /**
     * 横屏时面板靠右占一半宽度
     */
    public void onLandState() {
        // In landscape the panel takes half the screen width on the end side; a 2400 px wide
        // screen gives 1200 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END;
        view.panel.setLayoutParams(params);
    }

    /**
     * 竖屏时面板在下方占六成高度
     */
    public void onScreenState() {
        // In portrait the panel takes three fifths of the screen height at the bottom; 2000 px
        // gives 2000 * 3 / 5 = 1200 px, multiplied before dividing so integer division loses less.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().heightPixels * 3 / 5);
        params.gravity = Gravity.BOTTOM;
        view.panel.setLayoutParams(params);
    }

    @Override
    public void recycle() {
        ChatManager.getInstance().removeListener(this);
        ChatManager.getInstance().setReading(false);
    }

    /**
     * Inflates the chat layout and wires the emoji toggle, emoji insert and delete, close and
     * send; rotation and recycle are forwarded to the owning container when there is one.
     */
    public static class ChatPanelView extends BasePopupWindowContentView {
        private final View panel;
        private final RecyclerView recyclerView;
        private final EditText inputView;
        private MeetingChatContainer container;

        public ChatPanelView(Context context) {
            super(context);
            inflate(context, R.layout.meetingui_chat_panel, this);
            panel = findViewById(R.id.ll_chat_panel);
            recyclerView = findViewById(R.id.rv_chat_list);
            inputView = findViewById(R.id.et_chat_input);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            MeetingChatEmotionView emotionView = findViewById(R.id.v_chat_emotion);
            findViewById(R.id.iv_chat_emotion).setOnClickListener(v ->
                    emotionView.setVisibility(emotionView.getVisibility() == VISIBLE ? GONE : VISIBLE));
            emotionView.setChatEmotionViewClick((v, emotionStr, resId) -> {
                // Delete removes one emoji code if the text before the cursor ends with one,
                // otherwise one character; the last matching entry of EMOTION_TEXTS sets the
                // length. For example, with the cursor at 10 and a 4-character code before it,
                // characters 6 to 10 are removed.
                if ("/:(delete)".equals(emotionStr)) {
                    int start = inputView.getSelectionStart();
                    // At position 0 there is nothing before the cursor to delete.
                    if (start > 0) {
                        String before = inputView.getText().toString().substring(0, start);
                        int length = 1;
                        for (String code : MeetingChatEmotionAdapter.EMOTION_TEXTS) {
                            if (before.endsWith(code)) {
                                length = code.length();
                            }
                        }
                        inputView.getText().delete(start - length, start);
                    }
                } else {
                    // Other emoji codes are inserted as text at the cursor.
                    inputView.getText().insert(inputView.getSelectionStart(), emotionStr);
                }
            });
            findViewById(R.id.tv_chat_close).setOnClickListener(v -> dismissPopupWindow());
            findViewById(R.id.tv_chat_send).setOnClickListener(v -> {
                // Send does nothing when the panel was built without a container.
                if (container != null) {
                    container.send();
                }
            });
        }

        ChatPanelView(Context context, MeetingChatContainer container) {
            this(context);
            this.container = container;
        }

        @Override
        public void onLandscapeListener() {
            if (container != null) {
                container.onLandState();
            }
        }

        @Override
        public void onPortraitListener() {
            if (container != null) {
                container.onScreenState();
            }
        }

        @Override
        public void recycle() {
            if (container != null) {
                container.recycle();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Detaching also turns off the reading state, so closing the popup without recycle
            // does not leave the chat marked as read.
            if (container != null) {
                ChatManager.getInstance().setReading(false);
            }
        }
    }

    /**
     * Messages are rendered as plain text views: the sender name, or the local label for the
     * user's own messages, then the display form of the content, aligned to the end for own
     * messages and to the start for others.
     */
    private static class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ChatManager.ChatMessage> messages = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            int padding = Utils.dp2px(parent.getContext(), 8);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChatManager.ChatMessage message = messages.get(position);
            TextView textView = (TextView) holder.itemView;
            Context context = textView.getContext();
            String name = message.local ? context.getString(R.string.meetingui_me) : message.nickName;
            textView.setGravity(message.local ? Gravity.END : Gravity.START);
            textView.setText(name + "：");
            textView.append(ChatManager.toDisplayText(context, message.content));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
