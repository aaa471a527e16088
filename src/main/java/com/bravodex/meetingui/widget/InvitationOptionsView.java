/*
 * Shows a popup panel of invitation and sharing options for the current meeting. The constructor
 * inflates the layout, registers with a global observable, picks portrait or landscape constraints
 * for the container, and routes the clicks of all eight tappable children to onClick.
 * Configuration objects pushed through the observable re-run that layout choice when the device
 * rotates. Online and phone invitations are gated on host settings, purchased services and role
 * permissions. Phone invitation also needs READ_CONTACTS from API 23, requested through
 * RxPermissions or, in the rationale case, a separate permission activity that reports back
 * through onRequestPermissionsResult; share options hand the room ID to the app's meeting
 * listener.
 */
package com.bravodex.meetingui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;
import androidx.fragment.app.FragmentActivity;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.UiEntrance;
import com.bravodex.meetingui.activity.PermissionCallback;
import com.bravodex.meetingui.activity.PermissionRequestActivity;
import com.bravodex.meetingui.dialog.CallInvitationPopup;
import com.bravodex.meetingui.dialog.InvitationPopup;
import com.bravodex.meetingui.utils.GlobalObservable;
import com.drabefen.fastmeetingcloud.util.PermissionsPageUtils;
import com.bravodex.meetingui.utils.ToastUtils;
import com.bravodex.meetingui.utils.Utils;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Observable;
import java.util.Observer;

public class InvitationOptionsView extends BasePopupWindowContentView implements Observer, View.OnClickListener, PermissionCallback, View.OnAttachStateChangeListener {

    /**
     * Passed to PermissionRequestActivity and matched in onRequestPermissionsResult; results
     * carrying any other code are ignored there.
     */
    private static final int REQUEST_CODE = 54212;

    private final View containerView;
    private final ImageView backImageView;
    private final GridLayout gridLayout;

    private final ImageView closeIv;
    private final TextView meetingInfoTv;
    private final TextView addressBookTv;
    private final TextView callInvitationTv;
    private final TextView tvWX;
    private final TextView tvMessage;
    private final TextView tvMore;
    /**
     * Replaced with a new instance on every successful phone-invitation path, unlike
     * invitationPopup, which is reused.
     */
    private CallInvitationPopup callInvitationPopup;

    /**
     * Channel codes passed with the room ID to the meeting listener's share method; what each one
     * triggers is decided by that listener.
     */
    public final static int SHARE_WX = 0;//微信
    public final static int SHARE_MESSAGE = 1;//系统短信
    public final static int SHARE_SYS = 2;//其他

    /**
     * Created lazily on the first permitted address-book tap, then shown again on later taps.
     */
    private InvitationPopup invitationPopup;

    public InvitationOptionsView(Context context) {
        super(context);
        // Registered before inflation so configuration broadcasts reach update; the matching
        // removal is in onDetachedFromWindow.
        GlobalObservable.getInstance().addObserver(this);
        inflate(context, R.layout.meetingui_invitation_options_view, this);
        containerView = findViewById(R.id.container);
        backImageView = findViewById(R.id.back_image_view);
        gridLayout = findViewById(R.id.v_grid_layout);
        closeIv = findViewById(R.id.close_iv);
        meetingInfoTv = findViewById(R.id.tv_meeting_info);
        addressBookTv = findViewById(R.id.tv_address_book);
        callInvitationTv = findViewById(R.id.tv_call_invitation);
        tvWX = findViewById(R.id.tv_wx);
        // Neutral builds take the WeChat tile out of the grid, but the field keeps the view, so
        // setting its click listener below still works.
        if (UiEntrance.NEUTRAL) {
            gridLayout.removeView(tvWX);
        }
        tvMessage = findViewById(R.id.tv_message);
        tvMore = findViewById(R.id.tv_more);
        // The starting orientation comes from the context; later changes arrive through update.
        if (Utils.isPortrait(context)) {
            initPortraitLayoutParams();
        } else {
            initLandLayoutParams();
        }
        setChildrenClickListener(this);
        addOnAttachStateChangeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters so rotation broadcasts stop reaching this view once it leaves the window.
        GlobalObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only Configuration payloads are handled. Any orientation other than landscape, including
        // undefined, takes the portrait branch.
        if (arg instanceof Configuration) {
            if (((Configuration) arg).orientation == Configuration.ORIENTATION_LANDSCAPE) {
                onLandscapeListener();
            } else {
                onPortraitListener();
            }
        }
    }

    @Override
    public void onLandscapeListener() {
        initLandLayoutParams();
    }

    @Override
    public void onPortraitListener() {
        initPortraitLayoutParams();
    }

    /**
     * Public, so a caller can substitute its own handler; doing so bypasses the routing in onClick
     * for every listed child.
     */
    public void setChildrenClickListener(View.OnClickListener l) {
        closeIv.setOnClickListener(l);
        meetingInfoTv.setOnClickListener(l);
        addressBookTv.setOnClickListener(l);
        callInvitationTv.setOnClickListener(l);
        backImageView.setOnClickListener(l);
        tvWX.setOnClickListener(l);
        tvMessage.setOnClickListener(l);
        tvMore.setOnClickListener(l);
    }


    /**
     * Landscape puts the container on the right: full height, with its left edge on a vertical
     * guideline. A width of 0 under ConstraintLayout means match constraints, so the width is the
     * span from the guideline to the right edge.
     */
    private void initLandLayoutParams() {
        ConstraintLayout.LayoutParams params = new Constraints.LayoutParams(0, 0);
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.leftToLeft = R.id.guideline_vertical_left;
        containerView.setBackgroundResource(R.drawable.shape_select_shared_right);
        containerView.setLayoutParams(params);
    }


    /**
     * Portrait puts the container at the bottom: full width, from a horizontal guideline down to
     * the parent's bottom. Height 0 likewise fills that span.
     */
    private void initPortraitLayoutParams() {
        ConstraintLayout.LayoutParams params = new Constraints.LayoutParams(0, 0);
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = R.id.guideline_horizontal_top;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        containerView.setBackgroundResource(R.drawable.shape_select_shared);
        containerView.setLayoutParams(params);
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // Close and back both call recycle after leaving; close dismisses the popup window while
        // back calls popupWindowBack.
        if (viewId == R.id.close_iv) {
            dismissPopupWindow();
            recycle();
        } else if (viewId == R.id.back_image_view) {
            popupWindowBack();
            recycle();
        } else if (viewId == R.id.tv_meeting_info) {

        } else if (viewId == R.id.tv_address_book) {
            // Two gates apply: the host must allow online invites, and the local user must hold
            // ONLINE_INVITATION. Failing either one shows the same toast.
            if (UiEntrance.getInstance().getExternalHolder().isAllowOnlineInvite()) {
                IUserModel iUserModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
                if (RolePermissionEngine.getInstance().hasPermissions(
                        iUserModel.getLocalUser().getUserId(),
                        new RolePermission[]{RolePermission.ONLINE_INVITATION})) {
                    if (invitationPopup == null) {
                        invitationPopup = new InvitationPopup(getContext());
                    }
                    invitationPopup.show();
                } else {
                    ToastUtils.shortToast(getContext(), R.string.meetingui_permission_not_permitted_admin);
                }
            } else {
                ToastUtils.shortToast(getContext(), R.string.meetingui_permission_not_permitted_admin);
            }
        } else if (viewId == R.id.tv_call_invitation) {
            IUserModel iUserModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
            BaseUser localUser = iUserModel.getLocalUser();

            // Checks run in order: purchased service, non-zero callRight, then the
            // PHONE_INVITATION role. Each failure shows its own toast and stops before the later
            // checks.
            if (!localUser.isBuyServer(1L)) {
                //未购买电话服务
                ToastUtils.shortToast(getContext(), R.string.meetingui_no_telphone_invite_service);
                return;
            }
            if (localUser.getRoomUserInfo().callRight == 0) {
                ToastUtils.shortToast(getContext(), R.string.meetingui_no_permission_to_call);
                return;
            }

            if (RolePermissionEngine.getInstance().hasPermissions(localUser.getUserId(), new RolePermission[]{RolePermission.PHONE_INVITATION})) {
                // Runtime permission is only needed from API 23, and older devices show the popup
                // directly. The context must be a FragmentActivity for RxPermissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    FragmentActivity activity = (FragmentActivity) getContext();
                    RxPermissions permissions = new RxPermissions(activity);
                    String[] permissionArr = new String[]{Manifest.permission.READ_CONTACTS};
                    permissions.requestEach(permissionArr)
                            .subscribe((Permission permission) -> {
                                if (permission.granted) {
                                    showCallInvitationPopup();
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    PermissionRequestActivity.launch(getContext(), REQUEST_CODE, permissionArr, this);
                                } else {
                                    ToastUtils.shortToast(getContext(), R.string.meetingui_please_authorize_read_contacts);
                                }
                            });
                } else {
                    showCallInvitationPopup();
                }
            } else {
                ToastUtils.shortToast(getContext(), R.string.meetingui_permission_not_permitted_admin);
            }
        } else if (viewId == R.id.tv_wx) {
            //微信
            RoomInfo roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
            // Each of the three share branches reads the current room info and casts the context
            // to Activity, then passes the room ID with its channel code.
            Activity activity = (Activity) getContext();
            UiEntrance.getInstance().getMeetingListener().share(activity, SHARE_WX, roomInfo.dwRoomID);

        } else if (viewId == R.id.tv_message) {
            //信息
            RoomInfo roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
            Activity activity = (Activity) getContext();
            UiEntrance.getInstance().getMeetingListener().share(activity, SHARE_MESSAGE, roomInfo.dwRoomID);
        } else if (viewId == R.id.tv_more) {
            //更多
            RoomInfo roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
            Activity activity = (Activity) getContext();
            UiEntrance.getInstance().getMeetingListener().share(activity, SHARE_SYS, roomInfo.dwRoomID);

        }
    }

    /**
     * Cancelling the permission activity does nothing, so the call invitation popup is not shown.
     */
    @Override
    public void onPermissionsRequestCanceled(int code, String[] permissions) {

    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        // Only results from the launch in onClick are handled.
        switch (code) {
            case REQUEST_CODE:
                // The index defaults to 0 if READ_CONTACTS isn't listed, so the first result is
                // used. Empty arrays make grantResults[0] throw, and the catch below only prints
                // it.
                int index = 0;
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.READ_CONTACTS.equals(permissions[i])) {
                        index = i;
                        break;
                    }
                }
                try {
                    boolean hasRecordPermission = (grantResults[index] == PackageManager.PERMISSION_GRANTED);
                    if (hasRecordPermission) {
                        showCallInvitationPopup();
                    } else {
                        // If the permission activity still reports a denial, the user is sent to
                        // the system permission settings page, which needs an Activity context.
                        PermissionsPageUtils permissionUtils = new PermissionsPageUtils((Activity) getContext());
                        permissionUtils.jumpPermissionPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    private void showCallInvitationPopup() {
        // Each call builds and shows a fresh popup; any earlier instance held in the field is
        // dropped here, not dismissed.
        callInvitationPopup = new CallInvitationPopup(getContext());
        callInvitationPopup.show();
    }
}
