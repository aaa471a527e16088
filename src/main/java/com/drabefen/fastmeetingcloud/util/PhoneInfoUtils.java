/*
 * Reads phone-number rows from the contacts provider into CallUserInfo objects, and writes one
 * CallUserInfo back as a new device contact in a single provider batch. The read walks a cursor
 * over the Phone data table. The write builds one raw-contact insert, follows it with data-row
 * inserts from addData that refer back to it, and applies them together. A permission failure
 * while reading, or any failure while applying the batch, is logged through Logger and reported by
 * the return value.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.CallUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录的读取与写入
 */
public class PhoneInfoUtils {
    private static final String TAG = "PhoneInfoUtils";

    private PhoneInfoUtils() {
    }

    /**
     * 读取手机通讯录中所有带号码的联系人，每个号码一条
     */
    public static List<CallUserInfo> getAllContacts(Context context) {
        List<CallUserInfo> users = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Try-with-resources closes the cursor on every exit, including the early return and a
        // SecurityException.
        try (Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)) {
            // query may return null, and the caller then gets an empty list.
            if (cursor == null) {
                return users;
            }
            // Each row is one phone number, so a contact with two numbers yields two entries with
            // the same nickname.
            while (cursor.moveToNext()) {
                CallUserInfo user = new CallUserInfo();
                user.userNickname = cursor.getString(0);
                String number = cursor.getString(1);
                // Spaces and hyphens are stripped, e.g. "12 34-56" becomes "123456"; other
                // characters such as '+' or brackets stay.
                user.userPhoneNumber = number == null ? null : number.replace(" ", "").replace("-", "");
                users.add(user);
            }
        } catch (SecurityException e) {
            Logger.error(TAG, "read contacts without permission", e);
        }
        return users;
    }

    /**
     * 把联系人保存到手机通讯录
     *
     * @return 是否保存成功
     */
    public static boolean addContact(Context context, CallUserInfo user) {
        // A name is required; every other field is optional and is skipped by addData when empty.
        if (user == null || TextUtils.isEmpty(user.userNickname)) {
            return false;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Operation 0 creates the raw contact with a null account type and name; it must stay
        // first because every data row refers back to index 0.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        addData(ops, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, user.userNickname);
        addData(ops, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER, user.userPhoneNumber);
        addData(ops, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.ADDRESS, user.email);
        // Company and title become two separate Organization rows, not one row with both columns.
        addData(ops, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Organization.COMPANY, user.company);
        addData(ops, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Organization.TITLE, user.rank);
        addData(ops, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, user.address);
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "add contact fail", e);
            return false;
        }
    }

    private static void addData(ArrayList<ContentProviderOperation> ops, String mimeType, String column, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // withValueBackReference fills RAW_CONTACT_ID with the id produced by operation 0 when the
        // batch runs.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType)
                .withValue(column, value)
                .build());
    }
}
