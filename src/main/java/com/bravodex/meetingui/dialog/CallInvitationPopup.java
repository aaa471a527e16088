/*
 * Lets the user invite people by phone, either by ticking numbers read from the device contacts or
 * by typing numbers. The contacts are reloaded on every start into `contacts`, and `PhoneAdapter`
 * renders them. Each tap toggles a number in `selectedPhones`. `invite` merges the ticked numbers
 * with the typed ones and passes them, together with the meeting's invite code, to the external
 * holder. It then reports the returned code with a toast.
 */
package com.bravodex.meetingui.dialog;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.UiEntrance;
import com.bravodex.meetingui.utils.ToastUtils;
import com.bravodex.meetingui.utils.Utils;
import com.bravodex.meetingui.widget.SearchView;
import com.ixrodor.meeting.MeetingModule;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 电话邀请：从手机通讯录勾选或直接输入号码，请服务器呼叫这些号码入会
 */
public class CallInvitationPopup extends BaseFullScreenDialog {
    /**
     * One entry per contact phone row: index 0 is the display name and index 1 is the number with
     * spaces and dashes removed.
     */
    private final List<String[]> contacts = new ArrayList<>();
    /**
     * Numbers the user has ticked. It keeps their tap order and holds each number only once.
     */
    private final Set<String> selectedPhones = new LinkedHashSet<>();
    private final EditText phoneInput;
    private final PhoneAdapter adapter = new PhoneAdapter();

    public CallInvitationPopup(Context context) {
        super(context);
        setContentView(R.layout.meetingui_contact_list_popup);
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.meetingui_phone_invite);
        SearchView searchView = findViewById(R.id.sv_list_search);
        // The shared contact-list layout is reused here, so its search box is hidden and the phone
        // input field is shown instead.
        searchView.setVisibility(View.GONE);
        phoneInput = findViewById(R.id.et_list_phone);
        phoneInput.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_list_back).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_list_confirm).setOnClickListener(v -> invite());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloaded on every start so that contacts added while the dialog was hidden appear.
        loadContacts();
    }

    private void loadContacts() {
        // Cleared first so that repeated starts do not duplicate rows.
        contacts.clear();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = getContext().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
            // The query can return a null cursor, which yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (!TextUtils.isEmpty(number)) {
                    // Rows with an empty number are skipped. Stripping spaces and dashes turns "12
                    // 34-56" into "123456", so tick matching compares one form of each number.
                    contacts.add(new String[]{cursor.getString(0), number.replace(" ", "").replace("-", "")});
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    private void invite() {
        // Ticked numbers come first, in the order they were ticked.
        List<String> phones = new ArrayList<>(selectedPhones);
        // The typed text is split on ASCII commas, full-width commas and whitespace. "a, b，c"
        // gives a, b and c. A leading separator produces an empty first token, which the emptiness
        // check skips. A typed number that is already ticked is not added twice.
        for (String phone : phoneInput.getText().toString().split("[,，\\s]+")) {
            if (!TextUtils.isEmpty(phone) && !phones.contains(phone)) {
                phones.add(phone);
            }
        }
        // With nothing ticked and nothing typed, the user gets a prompt and no request is made.
        if (phones.isEmpty()) {
            ToastUtils.shortToast(getContext(), R.string.meetingui_choice_call);
            return;
        }
        String inviteCode = MeetingModule.getInstance().getMeetingInfo().inviteCode;
        // A result of 0 closes the dialog after a toast, and 1 shows the interval-limit toast. Any
        // other value leaves the dialog open with no message.
        int result = UiEntrance.getInstance().getExternalHolder().invitePhones(inviteCode, phones);
        if (result == 0) {
            ToastUtils.shortToast(getContext(), R.string.meetingui_start_call_invite);
            dismiss();
        } else if (result == 1) {
            ToastUtils.shortToast(getContext(), R.string.meetingui_invite_interval_limit);
        }
    }

    /**
     * Each row is a plain padded `TextView` built in code, with no item layout.
     */
    private class PhoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            int padding = Utils.dp2px(parent.getContext(), 14);
            textView.setPadding(padding, padding, padding, padding);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String[] contact = contacts.get(position);
            TextView textView = (TextView) holder.itemView;
            // Selection is keyed by number, so two contacts that share a number are ticked and
            // unticked together.
            boolean selected = selectedPhones.contains(contact[1]);
            textView.setText((selected ? "✓ " : "") + contact[0] + "  " + contact[1]);
            textView.setTextColor(selected ? Color.parseColor("#3290F6") : Color.parseColor("#333333"));
            textView.setOnClickListener(v -> {
                // `remove` returns false when the number was not ticked, so one call either
                // unticks the number or falls through to tick it.
                if (!selectedPhones.remove(contact[1])) {
                    selectedPhones.add(contact[1]);
                }
                // Uses the holder's current position rather than the bound one, which can be stale
                // after earlier updates.
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }
    }
}
