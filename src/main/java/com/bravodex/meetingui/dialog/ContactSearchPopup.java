/*
 * Searches the address book by name as the user types and lists the matching users for invitation.
 * Every text change starts a search through the external holder with this popup as the callback.
 * An empty or blank keyword clears the list locally instead.
 */
package com.bravodex.meetingui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.UiEntrance;

import java.util.Collections;

/**
 * 按姓名搜索通讯录人员并邀请
 */
public class ContactSearchPopup extends ContactListPopup {

    public ContactSearchPopup(Context context, ContactSelectHelper selectHelper) {
        super(context, selectHelper, R.string.meetingui_contact_search);
        searchView.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // A blank keyword empties the list without a request. Because this goes through
                // `onTreeLoadResult`, the empty view also appears.
                if (TextUtils.isEmpty(keyword)) {
                    onTreeLoadResult(null, Collections.emptyList());
                } else {
                    UiEntrance.getInstance().getExternalHolder().searchContacts(keyword, ContactSearchPopup.this);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setting empty text fires `afterTextChanged`, so each reopen starts with a cleared list
        // and empty box.
        searchView.getEditView().setText("");
    }
}
