/*
 * Backs the meeting screen with the app's address book, invites, sharing and voting. The
 * organisation tree, contact search and favourites all read the company data already held in the
 * shared InstantMeetingOperation. Online-state listeners are bridged from that object's
 * java.util.Observer notifications and posted to the main thread. Invites go out through the cloud
 * platform or by SMS, and shares go through WeChat, SMS or the system chooser. Both SMS invites
 * and shares build their text in inviteText. Constructing the plugin copies the user's saved
 * meeting settings into GlobalConfig.
 */
package com.drabefen.fastmeetingcloud.plugins;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bravodex.clientcommon.beans.DepartmentInfo;
import com.bravodex.clientcommon.beans.IOrgNode;
import com.bravodex.meetingui.AddressBookCallback;
import com.bravodex.meetingui.IExternalHolder;
import com.bravodex.meetingui.IMeetingListener;
import com.bravodex.meetingui.OnlineUserStateChangeListener;
import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.fastmeetingcloud.GsonPool;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.WebVote;
import com.drabefen.fastmeetingcloud.dialog.MeetingInfoDialog;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.fastmeetingcloud.wxapi.WXControl;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.ApplicationInstance;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.NetworkXML;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.manager.util.StringUtils;
import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.webview.JavaScriptBridge;
import com.drabefen.webview.WebViewActivity;
import com.google.gson.JsonObject;
import com.ixrodor.meeting.GlobalConfig;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observer;

/**
 * 云会议应用为会议界面提供的能力：企业通讯录、在线邀请、会议信息、分享和投票。
 * 通讯录数据来自会前已加载的企业通讯录（InstantMeetingOperation）。
 */
public class AppPlugin implements IExternalHolder, IMeetingListener {
    private static final String TAG = "AppPlugin";

    /**
     * These are the only two type values share() tests for; any other value falls through to the
     * system share chooser.
     */
    private static final int SHARE_WX = 0;
    private static final int SHARE_MESSAGE = 1;

    /**
     * Keeps the Observer created for each listener, so removal can unregister that exact Observer
     * and the same listener is never registered twice.
     */
    private final Map<OnlineUserStateChangeListener, Observer> observers = new HashMap<>();

    /**
     * Both launchers make the plugin just before the meeting screen starts: the settings the user
     * chose reach GlobalConfig, where the meeting reads them. Receive video 不接收 / 仅WiFi / WiFi和流量
     * (0/1/2) becomes the net types that get no video (WiFi 1 + mobile 2 + other 4).
     */
    public AppPlugin() {
        GlobalConfig config = GlobalConfig.getInstance();
        config.setLocalVideoPreview(AppCache.isCustomLocalVideoPreviewEnable());
        config.setAudioEnhancement(AppCache.isCustomAudioEnhancementEnable());
        config.setVideoFloatingWindowDisplay(AppCache.isVideoFloatingWindowDisplayEnable());
        // The saved choice is used as an index into the array, so a value outside 0..2 throws
        // ArrayIndexOutOfBoundsException. For example, 1 (仅WiFi) picks 6 = mobile 2 + other 4,
        // which leaves WiFi as the only net that still receives video.
        config.setReceiveVideoNetType(new int[]{7, 6, 0}[XmlUtil.getReceiveVideo(ApplicationInstance.getInstance().getApplication())]);
    }

    // ---------------------------------------------------------------- 通讯录

    @Override
    public void loadOrganizationTree(int depId, AddressBookCallback callback) {
        InstantMeetingOperation operation = InstantMeetingOperation.getInstance();
        DepartmentResultDto.SubDepartments root = operation.getDepartmentData();
        // depId 0 stands for the root; any other id is found by a depth-first search of the stored
        // tree.
        DepartmentResultDto.SubDepartments department = depId == 0 ? root : findDepartment(root, depId);
        List<IOrgNode> nodes = new ArrayList<>();
        // For an unknown id the callback still runs once, with an empty node list and a header
        // that has the requested id, an empty name and a user count of 0.
        if (department == null) {
            callback.onTreeLoadResult(departmentInfo(depId, "", 0), nodes);
            return;
        }
        if (department.getSubDepartments() != null) {
            for (DepartmentResultDto.SubDepartments sub : department.getSubDepartments()) {
                // The node list starts with the subdepartments, each carrying its user count. The
                // department's direct users, with their online state applied, come after them.
                nodes.add(departmentInfo(sub.getDepId(), sub.getDepName(),
                        operation.getDepUserNumberByID(sub.getDepId())));
            }
        }
        nodes.addAll(operation.updateUserDataState(operation.queryUserByDepartmentID(department.getDepId())));
        callback.onTreeLoadResult(departmentInfo(department.getDepId(), department.getDepName(),
                operation.getDepUserNumberByID(department.getDepId())), nodes);
    }

    /**
     * Pre-order depth-first search that returns the first node whose id matches. It returns null
     * when the tree is null or nothing matches.
     */
    private static DepartmentResultDto.SubDepartments findDepartment(DepartmentResultDto.SubDepartments node, int depId) {
        if (node == null) {
            return null;
        }
        if (node.getDepId() == depId) {
            return node;
        }
        if (node.getSubDepartments() != null) {
            for (DepartmentResultDto.SubDepartments sub : node.getSubDepartments()) {
                DepartmentResultDto.SubDepartments found = findDepartment(sub, depId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static DepartmentInfo departmentInfo(int depId, String depName, int userCount) {
        // DepartmentInfo is filled by Gson from a JsonObject, so these property names must match
        // the bean's field names or the values are silently left unset.
        JsonObject json = new JsonObject();
        json.addProperty("depId", depId);
        json.addProperty("depName", depName);
        json.addProperty("userCount", userCount);
        return GsonPool.getGson().fromJson(json, DepartmentInfo.class);
    }

    /**
     * 按显示名、用户名或显示名的拼音查找
     */
    @Override
    public void searchContacts(String keyword, AddressBookCallback callback) {
        List<IOrgNode> nodes = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            // Matching is a case-insensitive substring test on the display name or user name. The
            // pinyin of the display name is not lowercased here, so the lowercased key matches
            // only where the pinyin text is already lower case. For example, keyword "Zh" becomes
            // "zh" and matches user name "zhang".
            String key = keyword.toLowerCase(Locale.getDefault());
            List<CompanyUserInfo> matched = new ArrayList<>();
            for (CompanyUserInfo user : InstantMeetingOperation.getInstance().getCompanyUserData()) {
                String displayName = user.getDisplayName() == null ? "" : user.getDisplayName();
                String userName = user.getUserName() == null ? "" : user.getUserName();
                if (displayName.toLowerCase(Locale.getDefault()).contains(key)
                        || userName.toLowerCase(Locale.getDefault()).contains(key)
                        || StringUtils.getPingYin(displayName).contains(key)) {
                    matched.add(user);
                }
            }
            nodes.addAll(InstantMeetingOperation.getInstance().updateUserDataState(matched));
        }
        // An empty or null keyword gives an empty list. Search results and favourites are reported
        // with a null header because they belong to no department.
        callback.onTreeLoadResult(null, nodes);
    }

    @Override
    public void loadFavoriteContacts(AddressBookCallback callback) {
        List<IOrgNode> nodes = new ArrayList<>();
        nodes.addAll(InstantMeetingOperation.getInstance().getCollectionUserData(true));
        callback.onTreeLoadResult(null, nodes);
    }

    @Override
    public boolean isCollected(CompanyUserInfo userInfo) {
        // userInfo must not be null; only its user id is checked against the stored favourites.
        return InstantMeetingOperation.getInstance().isCollected(userInfo.getUserId());
    }

    /**
     * 通讯录人员的在线状态变化在主线程通知
     */
    @Override
    public void addOnlineUserStateChangeListener(OnlineUserStateChangeListener listener) {
        // A null listener, or one that is already registered, is ignored.
        if (listener == null || observers.containsKey(listener)) {
            return;
        }
        // The Observer runs on whatever thread InstantMeetingOperation notifies from. It ignores
        // arguments that are not a CompanyUserInfo and posts the others to the main thread.
        Observer observer = (observable, arg) -> {
            if (arg instanceof CompanyUserInfo) {
                HandlerUtils.postToMain(() -> listener.onUserOnlineStateChanged((CompanyUserInfo) arg));
            }
        };
        observers.put(listener, observer);
        InstantMeetingOperation.getInstance().addObserver(observer);
    }

    @Override
    public void removeOnlineUserStateChangeListener(OnlineUserStateChangeListener listener) {
        // Removing a listener that was never added does nothing.
        Observer observer = observers.remove(listener);
        if (observer != null) {
            InstantMeetingOperation.getInstance().deleteObserver(observer);
        }
    }

    // ---------------------------------------------------------------- 邀请

    /**
     * 在线邀请要求已连接云平台
     */
    @Override
    public boolean isAllowOnlineInvite() {
        return PaasOnlineManager.getInstance().isOnline();
    }

    @Override
    public int inviteUsers(String inviteCode, List<CompanyUserInfo> users) {
        BaseUser localUser = localUser();
        // Returns -1 when there is no local user or the invite code is empty or not all digits.
        // The digit check also guards the Long.parseLong below.
        if (localUser == null || TextUtils.isEmpty(inviteCode) || !TextUtils.isDigitsOnly(inviteCode)) {
            return -1;
        }
        JsonObject inviter = new JsonObject();
        inviter.addProperty("userId", localUser.getUserId());
        inviter.addProperty("userName", localUser.getNickName());
        JsonObject json = new JsonObject();
        json.addProperty("inviteCode", Long.parseLong(inviteCode));
        json.add("inviter", inviter);
        // The inviteCode goes in as a JSON number, with the inviter as a nested object holding the
        // local user's id and nickname.
        InviteData inviteData = GsonPool.getGson().fromJson(json, InviteData.class);
        List<Long> ids = new ArrayList<>();
        for (CompanyUserInfo user : users) {
            ids.add(user.getUserId());
        }
        // The result code comes straight from PaasOnlineManager.
        return PaasOnlineManager.getInstance().inviteUsers(ids, inviteData);
    }

    /**
     * 以短信把入会邀请发给这些号码
     */
    @Override
    public int invitePhones(String inviteCode, List<String> phones) {
        Activity activity = ApplicationInstance.getInstance().getCurrentActivity();
        // Returns -1 when there is no foreground activity or the number list is empty; a null list
        // would throw here.
        if (activity == null || phones.isEmpty()) {
            return -1;
        }
        // All numbers go into a single smsto URI joined by ';', for example ["123","456"] becomes
        // "smsto:123;456".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", phones)));
        intent.putExtra("sms_body", inviteText(activity, inviteCode));
        try {
            activity.startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            Logger.warn(TAG, e);
            return -1;
        }
    }

    private static BaseUser localUser() {
        // The user model is looked up by name; null comes back when the meeting module has none
        // registered.
        IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        return userModel == null ? null : userModel.getLocalUser();
    }

    /**
     * 邀请文字：提示语加会议详情页链接，没有详情页地址时加会议号
     */
    private static String inviteText(Context context, String roomId) {
        String page = ServerManager.getInstance().getAddress("MEETING_H5_MEETING_DETAIL_PAGE");
        // Without a detail page address, the text uses the formatted meeting number. An address
        // that already has a query string gets "&roomId=88" appended, and one without gets
        // "?roomId=88".
        String target = TextUtils.isEmpty(page) ? String.format(context.getString(R.string.hst_list_meeting_number), roomId)
                : page + (page.contains("?") ? "&" : "?") + "roomId=" + roomId;
        return context.getString(R.string.hst_invite_msg) + target;
    }

    // ---------------------------------------------------------------- 会议信息与智能笔

    @Override
    public void openMeetingInfo() {
        Activity activity = ApplicationInstance.getInstance().getCurrentActivity();
        // Nothing is shown when there is no current activity or it is finishing, so the dialog
        // never attaches to a closing window.
        if (activity != null && !activity.isFinishing()) {
            new MeetingInfoDialog(activity, ScreenUtils.isPortrait(activity)).show();
        }
    }

    /**
     * 智能笔只在 PRODUCT_IXRODOR 产品中使用，本应用不带智能笔服务，无需绑定
     */
    @Override
    public void initAndBindRenraDorService(Activity activity) {
    }

    @Override
    public void unBindRenraDorService() {
    }

    @Override
    public void updateMyDevicesPageState() {
    }

    // ---------------------------------------------------------------- 会议事件

    @Override
    public void share(Activity activity, int type, long roomId) {
        // Uses the same text as SMS invites, with the room id standing in for the meeting number.
        String text = inviteText(activity, String.valueOf(roomId));
        if (type == SHARE_WX) {
            WXControl wxControl = WXControl.getInstance(activity);
            // When WeChat is not installed, a toast is shown and nothing is sent.
            if (!wxControl.getAPI().isWXAppInstalled()) {
                ToastUtils.shortToast(R.string.hst_un_enable_wx);
                return;
            }
            WXTextObject textObject = new WXTextObject();
            textObject.text = text;
            WXMediaMessage message = new WXMediaMessage(textObject);
            message.description = text;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The timestamp makes each request's transaction id unique.
            req.transaction = "invite" + System.currentTimeMillis();
            req.message = message;
            // WXSceneSession sends the text to a chat session.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxControl.getAPI().sendReq(req);
            return;
        }
        Intent intent;
        if (type == SHARE_MESSAGE) {
            // An smsto URI with no number lets the user pick the recipients in the SMS app.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
        } else {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, text);
            // Any type other than SHARE_WX and SHARE_MESSAGE shares plain text through the system
            // chooser.
            intent = Intent.createChooser(send, activity.getString(R.string.hst_share_to));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The SMS and chooser paths share this toast when no activity can handle the intent.
            ToastUtils.shortToast(R.string.hst_has_no_browser);
        }
    }

    /**
     * 打开投票页面
     */
    @Override
    public void onShowVoteDialog(Context context, long userId, String nickName) {
        // When no vote page address is configured, only an error toast is shown.
        String url = ServerManager.getInstance().getAddress("MEETING_H5_VOTE_PAGE");
        if (TextUtils.isEmpty(url)) {
            ToastUtils.shortToast(R.string.hst_uknowError);
            return;
        }
        // The page parameters are stored on the JavaScriptBridge singleton before the web page is
        // started.
        JavaScriptBridge bridge = JavaScriptBridge.getInstance();
        bridge.putJsBridgeParam("token", PlatformConfig.getInstance().getToken());
        bridge.putJsBridgeParam("interfaceDomain", ServerManager.getInstance().getHomePageAddr());
        bridge.putJsBridgeParam("oauthVerify", NetworkXML.getAuthorization(context));
        bridge.putJsBridgeParam("userId", userId);
        bridge.putJsBridgeParam("userName", nickName);
        bridge.putJsBridgeParam("meetingId", MeetingModule.getInstance().getMeetingInfo().inviteCode);
        bridge.putJsBridgeParam("groupId", String.valueOf(MeetingModule.getInstance().getMeetingInfo().roomId));
        bridge.putJsBridgeParam("secret", "");
        // A logged-in user votes non-anonymously and may create votes (0 and 1); a guest gets the
        // reverse (1 and 0).
        bridge.putJsBridgeParam("isAnonymous", PlatformConfig.getInstance().isLoginStatus() ? 0 : 1);
        bridge.putJsBridgeParam("canCreateVote", PlatformConfig.getInstance().isLoginStatus() ? 1 : 0);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        bridge.registerJavaScriptBridge(WebVote.class);
    }

    @Override
    public void onMeetingStart() {
        Logger.info(TAG, "meeting start");
    }

    @Override
    public void onMeetingEnd() {
        Logger.info(TAG, "meeting end");
    }
}
