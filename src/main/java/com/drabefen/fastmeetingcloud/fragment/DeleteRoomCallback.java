/*
 * Handles the server's reply to a room-cancel request started by SzgdRoomListFragment. It
 * dismisses the fragment's progress dialog and parses the body into GsonCommon. Then, on the main
 * thread, it either removes the cancelled room from MyRoomListManager and refreshes the my-rooms
 * adapter, or shows an error toast. It reads the fragment's package-private progressDialog,
 * lvMyRoomListAdapter and handler fields, so those must stay visible within the package.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GsonCommon;
import com.drabefen.fastmeetingcloud.domain.MyRoomListManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.HandlerUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

class DeleteRoomCallback implements HttpCallback {

    /**
     * Fragment whose dialog, adapter and handler this callback updates; it is held for as long as
     * the callback lives.
     */
    final SzgdRoomListFragment fragment;

    DeleteRoomCallback(SzgdRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Call call, Response response) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        if (response == null) {
            ToastUtils.shortToast(R.string.hst_uknowError);
            return;
        }
        try {
            String result = response.body().string();
            if (TextUtils.isEmpty(result)) {
                ToastUtils.shortToast(R.string.hst_uknowError);
                return;
            }
            Gson gson = new Gson();
            GsonCommon common = gson.fromJson(result, GsonCommon.class);
            // Only the parsed result crosses to the main thread; the manager and adapter changes
            // run there.
            HandlerUtils.postToMain(() -> {
                switch (common.getResCode()) {
                    // Code 1 counts as success only when the message is exactly "success"; any
                    // other message under code 1 shows nothing at all.
                    case 1:
                        String msg = common.getResMessage();
                        if (msg.equals("success")) {
                            MyRoomListManager.removeInfo();
                            fragment.lvMyRoomListAdapter.updateData(MyRoomListManager.getRoomList());
                            fragment.lvMyRoomListAdapter.notifyDataSetChanged();
                            ToastUtils.shortToast(R.string.hst_cancle_success);
                        }
                        break;
                    // Code -1 shows the server's own message text rather than a fixed string.
                    case -1:
                        ToastUtils.shortToast(common.getResMessage());
                        break;
                    default:
                        ToastUtils.shortToast(R.string.hst_uknowError);
                        break;
                }
            });
        } catch (IOException | JsonParseException e1) {
            Logger.error("SzgdRoomListFragment", "catch exception");
            ToastUtils.shortToast(R.string.hst_uknowError);
        }
    }

    @Override
    public void fail(Call call, int code) {
        // Only the dialog dismissal is posted to the main thread; the toast goes through the
        // fragment's handler below.
        HandlerUtils.postToMain(()-> {
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
            }
        });
        // Any HTTP failure is reported through the handler's 2001 network-error toast.
        fragment.handler.sendEmptyMessage(2001);
    }
}
