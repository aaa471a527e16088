/*
 * Lists the user's favourite contacts for selection and invitation, with the search box hidden.
 * The favourites are requested again on every start, and `loadFavoriteContacts` receives this
 * popup as its callback. The results arrive in `ContactListPopup.onTreeLoadResult`.
 */
package com.bravodex.meetingui.dialog;

import android.content.Context;
import android.view.View;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.UiEntrance;

/**
 * 收藏的联系人，可选中邀请
 */
public class ContactFavoritePopup extends ContactListPopup {

    public ContactFavoritePopup(Context context, ContactSelectHelper selectHelper) {
        super(context, selectHelper, R.string.meetingui_contact_favorite);
        searchView.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UiEntrance.getInstance().getExternalHolder().loadFavoriteContacts(this);
    }
}
