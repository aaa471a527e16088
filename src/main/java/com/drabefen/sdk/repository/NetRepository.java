/*
 * Builds the URL, parameters and headers for each server call of the app and hands them to a
 * Retrofit NetApi service, returning its RxJava stream to the caller. Most methods look up their
 * endpoint by a string key through getApiAddress. Several also branch on
 * ServerManager.isCurFMServer() to choose between two keys or paths. The boolean given to
 * createHeaders separates calls made with login headers from open calls made without them. The
 * single netApi proxy is built once in the constructor and shared by every method.
 */
package com.drabefen.sdk.repository;

import android.text.TextUtils;

import com.bravodex.clientcommon.beans.DepartmentInfo;
import com.drabefen.sdk.GovWechatLoginParam;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.repository.bean.ActiveDeviceModel;
import com.drabefen.sdk.repository.bean.CloudRoomInfo;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.repository.bean.ConfigLocalDto;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.GroupInfo;
import com.drabefen.sdk.repository.bean.InstantMeetingInfo;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.repository.bean.NetCharacteristic;
import com.drabefen.sdk.repository.bean.PaasAuthInfo;
import com.drabefen.sdk.repository.bean.RoomInfo;
import com.drabefen.sdk.repository.bean.ScheduleMeetingInfo;
import com.drabefen.sdk.repository.bean.ServerAddress;
import com.drabefen.sdk.repository.bean.UpdateResultDto;
import com.drabefen.sdk.repository.request.ConfigLocalRequestDto;
import com.drabefen.sdk.repository.request.ConfigNetRequestDto;
import com.drabefen.sdk.repository.request.HstLogInfo;
import com.drabefen.sdk.repository.request.ServerAddressRequestDto;
import com.drabefen.sdk.repository.request.UpdateRequestDto;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.DeviceUtils;
import com.drabefen.sdk.utils.JsonUtils;
import com.drabefen.sdk.utils.MD5Utils;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class NetRepository extends BaseRepository {

    /**
     * Path appended to the caller's domain when the current server is not the FM server.
     */
    private static final String CONFIG_SERVER_ADDRESS_PRIVATE = "/fmapi/servers/addresses";
    /**
     * Path appended to the caller's domain when ServerManager reports the FM server.
     */
    private static final String CONFIG_SERVER_ADDRESS_PUBLIC = "/conf/v2/servers/addresses";
    /**
     * Retrofit proxy created from rxApiClient, which is inherited from BaseRepository, and used by
     * every request method below.
     */
    private NetApi netApi;

    public NetRepository() {
        // serviceOf builds the proxy once here, so each call reuses it instead of creating a new
        // one.
        this.netApi = rxApiClient.serviceOf(NetApi.class);
    }

    public Observable<BaseResponse<List<ServerAddress>>> configAddress(String domain) {
        String url;
        if (ServerManager.getInstance().isCurFMServer()) {
            url = domain + CONFIG_SERVER_ADDRESS_PUBLIC;
        } else {
            url = domain + CONFIG_SERVER_ADDRESS_PRIVATE;
        }
        ServerAddressRequestDto requestDto = new ServerAddressRequestDto(DeviceUtils.getAppVersionName());
        return netApi.configAddress(url, requestDto, createHeaders(false));
    }

    public Observable<BaseResponse<ConfigLocalDto>> localConfig() {
        String url;
        if (ServerManager.getInstance().isCurFMServer()) {
            url = getApiAddress("CONFIG_QUERY_LOCALFEATURES");
        } else {
            url = getApiAddress("PRIVATE_CONFIG_LOCALFEATURES");
        }
        ConfigLocalRequestDto requestDto = new ConfigLocalRequestDto(DeviceUtils.getAppVersionName());
        // Sent with login headers, unlike configAddress.
        return netApi.localConfig(url, requestDto, createHeaders(true));
    }

    /**
     * Returns the raw ResponseBody, so the caller has to parse the room data itself.
     */
    public Observable<ResponseBody> roomInfo(long roomId) {
        String url = getApiAddress("INTERFACE_QUERY_MEETINGROOMINFO_NEW");
        // open interfaces are called without the login headers
        boolean isOpen = url.contains("/open/");
        return netApi.roomInfo(url, roomId, createHeaders(!isOpen));
    }

    /**
     * The two server types take different request shapes: the FM branch serialises the DTO to a
     * JSON string with JsonUtils, and the other branch passes the DTO object to a separate NetApi
     * method. Both yield a bare UpdateResultDto that is not wrapped in BaseResponse.
     */
    public Observable<UpdateResultDto> checkUpdate(UpdateRequestDto requestDto) {
        if (ServerManager.getInstance().isCurFMServer()) {
            String url = getApiAddress("ANALYSIS_CHECK_UPDATE");
            String body = JsonUtils.toJsonString(requestDto);
            return netApi.checkUpdate(url, body);
        } else {
            String url = getApiAddress("PRIVATE_CONFIG_CHECKUPDATE");
            return netApi.checkUpdateBody(url, requestDto);
        }

    }

    public Observable<BaseResponse<List<NetCharacteristic>>> netConfig() {
        String url;
        if (ServerManager.getInstance().isCurFMServer()) {
            url = getApiAddress("CONFIG_QUERY_NETFEATURES");
        } else {
            url = getApiAddress("PRIVATE_CONFIG_NETFEATURES");
        }
        // The network feature request carries the company id from BaseRepository as well as the
        // app version.
        ConfigNetRequestDto requestDto = new ConfigNetRequestDto(getCompanyId(), DeviceUtils.getAppVersionName());
        return netApi.netConfig(url, requestDto, createHeaders(true));
    }

    /**
     * Sends credentials and domain to the OAUTH_GET_TOKEN address without login headers and
     * returns LoginInfo directly, not wrapped in BaseResponse.
     */
    public Observable<LoginInfo> login(String loginName, String password, String domain) {
        String url = getApiAddress("OAUTH_GET_TOKEN");
        return netApi.login(url, loginName, password, domain, createHeaders(false));
    }

    /**
     * Builds exactly the same request as login, with the same address key, NetApi method and
     * headers.
     */
    public Observable<LoginInfo> terminalLogin(String loginName, String password, String domain) {
        String url = getApiAddress("OAUTH_GET_TOKEN");
        return netApi.login(url, loginName, password, domain, createHeaders(false));
    }

    /**
     * Reuses the token address but calls the refresh variant of the NetApi method, which sends the
     * refresh token instead of credentials.
     */
    public Observable<LoginInfo> refreshToken(String refreshToken, String domain) {
        String url = getApiAddress("OAUTH_GET_TOKEN");
        return netApi.refreshToken(url, refreshToken, domain, createHeaders(false));
    }

    public Observable<BaseResponse<CurrentUserInfo>> getUserInfo() {
        String url = getApiAddress("INTERFACE_QUERY_USERINFO");
        return netApi.getUserInfo(url, createHeaders(true));
    }

    public Observable<BaseResponse<PaasAuthInfo>> paasOauth() {
        String url = getApiAddress("INTERFACE_QUERY_REGISTER_PAAS_AUTH_INFO");
        return netApi.paasOauth(url, createHeaders(true));
    }

    /**
     * The anonymous variant passes the given token explicitly and skips login headers, unlike
     * paasOauth.
     */
    public Observable<BaseResponse<PaasAuthInfo>> openPaasOauth(String token) {
        String url = getApiAddress("INTERFACE_QUERY_ANONYMOUS_PAAS_AUTH_INFO");
        return netApi.openPaasOauth(url, token, createHeaders(false));
    }

    public Observable<BaseResponse<Object>> checkMobile(String mobile, String mobileArea) {
        String url = getApiAddress("INTERFACE_MOBLIE_AVAILABLE");
        return netApi.checkMobile(url, mobile, mobileArea, createHeaders(false));
    }

    public Observable<BaseResponse<Object>> getVerifyCode(String mobile, String mobileArea) {
        String url = getApiAddress("INTERFACE_QUERY_MOBILECODE");
        return netApi.getVerifyCode(url, mobile, mobileArea, createHeaders(false));
    }

    public Observable<BaseResponse<List<String>>> functions() {
        String url = getApiAddress("INTERFACE_MEETING_FUNCTION");
        return netApi.functions(url, createHeaders(true));
    }


    /**
     * Optional filters are left out of the map instead of being sent empty. Example: keyword ""
     * and dateType 0 send only currentPage and pageSize, while keyword "A" and dateType 7 add
     * roomName "A" and recentDays 7.
     */
    public Observable<BaseResponse<PageResponse<ScheduleMeetingInfo>>> meetingSchedule(String keyword,
            int dateType,
            int page, int pageSize) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            map.put("roomName", keyword);
        }
        if (dateType > 0) {
            map.put("recentDays", dateType);
        }
        map.put("currentPage", page);
        map.put("pageSize", pageSize);
        String url = getApiAddress("INTERFACE_MEETING_SCHEDULE_PAGE");
        return netApi.meetingSchedule(url, map, createHeaders(true));
    }

    /**
     * The arguments reach NetApi in a different order (page, pageSize, type) from this method's
     * signature.
     */
    public Observable<BaseResponse<List<CloudRoomInfo>>> cloudMeetingRooms(int type, int page, int pageSize) {
        String url = getApiAddress("INTERFACE_QUERY_ALLMEETINGROOM");
        return netApi.cloudMeetingRooms(url, page, pageSize, type, createHeaders(true));
    }

    public Observable<BaseResponse<DepartmentInfo>> departments() {
        String url = getApiAddress("INTERFACE_QUERY_COMPANY_DEPARTMENTS");
        return netApi.departments(url, createHeaders(true));
    }

    /**
     * Paged overload that lists the company's users; the other overload lists one department's
     * users.
     */
    public Observable<BaseResponse<PageResult<CompanyUserInfo>>> employee(int page, int size) {
        String url = getApiAddress("INTERFACE_QUERY_COMPANY_USERS");
        return netApi.employee(url, createHeaders(true), page, size);
    }

    public Observable<BaseResponse<List<CompanyUserInfo>>> employee(long departmentId) {
        String path = getApiAddress("INTERFACE_QUERY_DEPARTMENTS_USERS");
        // Example: a base path P and departmentId 12 give "P/12/users".
        String url = path + "/" + departmentId + "/users";
        return netApi.employee(url, createHeaders(true));
    }

    public Observable<BaseResponse<List<GroupInfo>>> queryGroups(String keyword) {
        String url = getApiAddress("INTERFACE_GROUPS");
        return netApi.queryGroups(url, createHeaders(true), keyword);
    }

    /**
     * The remark argument is stored under the "type" key, and the map is sent as the body to the
     * groups address.
     */
    public Observable<BaseResponse<Integer>> addGroup(String groupName, String remark, List<Integer> userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", groupName);
        map.put("type", remark);
        map.put("userIds", userId);

        String url = getApiAddress("INTERFACE_GROUPS");
        return netApi.addGroup(url, createHeaders(true), map);
    }

    public Observable<BaseResponse<Object>> updateGroup(String groupId, String groupName, String remark, List<Integer> userIds) {
        // The group id is added as a path segment, so update and delete address one group under
        // the same base.
        String url = getApiAddress("INTERFACE_GROUPS") + "/" + groupId;
        Map<String, Object> map = new HashMap<>();
        map.put("name", groupName);
        map.put("type", remark);
        map.put("userIds", userIds);

        return netApi.updateGroup(url, createHeaders(true), map);
    }

    public Observable<BaseResponse<Object>> deleteGroup(String groupId) {
        String url = getApiAddress("INTERFACE_GROUPS") + "/" + groupId;
        return netApi.deleteGroup(url, createHeaders(true));
    }

    public Observable<BaseResponse<List<CompanyUserInfo>>> queryGroupUsers(long groupId) {
        String url = getApiAddress("INTERFACE_GROUPS") + "/" + groupId + "/users";
        return netApi.queryGroupUsers(url, createHeaders(true));
    }

    /**
     * Shares its URL with deleteUser; the two differ only in the NetApi method, which sets the
     * HTTP request.
     */
    public Observable<BaseResponse<Object>> addUser(long groupId, List<Long> userIds) {
        String url = getApiAddress("INTERFACE_GROUPS") + "/" + groupId + "/users";
        return netApi.addUser(url, createHeaders(true), userIds);
    }

    public Observable<BaseResponse<Object>> deleteUser(long groupId, List<Long> userIds) {
        String url = getApiAddress("INTERFACE_GROUPS") + "/" + groupId + "/users";
        return netApi.deleteUser(url, createHeaders(true), userIds);
    }

    /**
     * Returns a Flowable, unlike most methods here, and posts the caller's meetingType unchanged.
     */
    public Flowable<BaseResponse<InstantMeetingInfo>> createInstantMeeting(String name, int meetingType,
            int permissionType, List<Long> userIds, int meetingTemplate) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("meetingName", name);
        map.put("meetingType", meetingType);
        map.put("verifyMode", permissionType);
        map.put("userList", userIds);
        map.put("meetingTemplate", meetingTemplate);
        String url = getApiAddress("INTERFACE_INSTANT_MEETING");
        return netApi.createInstantMeeting(url, createHeaders(true), map);
    }

    /**
     * Same address and NetApi method as createInstantMeeting, but meetingType is fixed instead of
     * taken from the caller.
     */
    public Flowable<BaseResponse<InstantMeetingInfo>> createMeeting(String name,
            int permissionType, List<Long> userIds, int meetingTemplate) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("meetingName", name);
        map.put("verifyMode", permissionType);
        map.put("meetingTemplate", meetingTemplate);
        map.put("userList", userIds);
        // Boxed as a Byte rather than an Integer, so the serialiser receives a byte value of 2.
        map.put("meetingType", (byte) 2);

        String url = getApiAddress("INTERFACE_INSTANT_MEETING");
        return netApi.createInstantMeeting(url, createHeaders(true), map);
    }

    public Observable<BaseResponse<Object>> invite(int meetingId, List<Long> userIds) {
        String url = getApiAddress("INTERFACE_ADD_INSTANT_MEETING_USER") + "/" + meetingId +
                "/users";
        return netApi.invite(url, createHeaders(true), userIds);
    }

    /**
     * Lists meetings filtered by the given type byte through the same address used to create them.
     */
    public Observable<BaseResponse<List<InstantMeetingInfo>>> instantMeetings(byte meetingType) {
        String url = getApiAddress("INTERFACE_INSTANT_MEETING");
        return netApi.instantMeetings(url, meetingType, createHeaders(true));
    }

    /**
     * The activation request is signed: a seconds timestamp, the serial number and the sign type
     * go into the map first, then getSign hashes them and the result is added under "sign". No
     * login headers are sent.
     */
    public Observable<BaseResponse<ActiveDeviceModel>> activeDevice(String sn) {
        String url = getApiAddress("INTERFACE_TERMINAL_ACTIVATE");
        // LinkedHashMap keeps insertion order, so the parameters stay in the order they are put.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Milliseconds divided by 1000 gives whole seconds, then cast to int before being turned
        // into a string.
        int time = (int) (System.currentTimeMillis() / 1000);
        map.put("timestamp", String.valueOf(time));
        map.put("serialNumber", sn);
        map.put("signType", "MD5");
        map.put("sign", getSign(map));
        return netApi.deviceActive(url, map, createHeaders(false));
    }

    /**
     * Reads the three fields in alphabetical key order, joins them as key=value pairs with "&",
     * appends the literal "activate" straight after the timestamp with no separator, and returns
     * MD5Utils' hash of that text. Example: SN1, MD5 and 1000 give
     * "serialNumber=SN1&signType=MD5&timestamp=1000activate". Any "sign" entry already in the map
     * is ignored.
     */
    private String getSign(LinkedHashMap<String, String> map) {
        String sb = "serialNumber=" + map.get("serialNumber") + "&signType="
                + map.get("signType") + "&timestamp="
                + map.get("timestamp")
                + "activate";
        return MD5Utils.caclMd5(sb);
    }

    /**
     * Sends the device's software and firmware versions as a string map with login headers.
     */
    public Observable<BaseResponse<Object>> loadToServer(String softVersion, String firmVersion) {
        String url = getApiAddress("INTERFACE_TERMINAL_UPLOAD");
        HashMap<String, String> map = new HashMap<>();
        map.put("softwareVersion", softVersion);
        map.put("firmwareVersion", firmVersion);
        return netApi.loadToServer(url, map, createHeaders(true));
    }

    public Observable<BaseResponse<CurrentUserInfo>> updateUserInfo(String body, String userId) {
        // The user id is appended with no separator added, so id "u1" gives the looked-up address
        // followed directly by "u1".
        String url = getApiAddress("INTERFACE_EDIT_USERINFO") + userId;
        return netApi.updateUserInfo(url, createHeaders(true), body);
    }

    public Observable<BaseResponse<ArrayList<RoomInfo>>> getRoomInfo() {
        String url = getApiAddress("INTERFACE_QUERY_ALLMANAGERMEEINGROOM");
        return netApi.getRoomInfo(url, createHeaders(true));
    }

    /**
     * Builds the log URL from ServerManager's private address instead of an address key. When
     * logged in it posts to the security path with login headers; otherwise it uses the open path
     * without them. The body is the field map taken from the log object.
     */
    public Observable<ResponseBody> reportLogInfo(HstLogInfo hstLogInfo) {
        PlatformConfig config = PlatformConfig.getInstance();
        String uploadLogsPath;
        String serverPrivateAddress = ServerManager.getInstance().getPrivateAddress();
        if (config.isLoginStatus()) {
            uploadLogsPath =
                    serverPrivateAddress + "/meeting-resource-server/security/productlog";
        } else {
            uploadLogsPath =
                    serverPrivateAddress + "/meeting-resource-server/open/productlog";
        }

        Map<String, String> headers = createHeaders(config.isLoginStatus());
        return netApi.reportLogInfo(uploadLogsPath, headers, hstLogInfo.getFieldMap());
    }

    /**
     * Takes its base URL from ServerManager's Ysh address and passes user id, timestamp, nonce,
     * sign and appId from the login parameter through unchanged, with no login headers. Like
     * login, it returns LoginInfo directly.
     */
    public Observable<LoginInfo> yshLogin(GovWechatLoginParam loginParam) {
        String yshUrl = ServerManager.getInstance().getYshUrl();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", loginParam.getUserId());
        paramMap.put("timestamp", loginParam.getTimestamp());
        paramMap.put("nonce", loginParam.getNonce());
        paramMap.put("sign", loginParam.getSign());
        paramMap.put("appId", loginParam.getAppId());
        String url = yshUrl + "/oauth2/wxGetTokenByUserId";
        return netApi.yshLogin(url, paramMap, createHeaders(false));
    }

    public Call<LoginInfo> refreshToken() {
        return null;
    }
}
