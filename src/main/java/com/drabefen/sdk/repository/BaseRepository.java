/*
 * Base for repository classes. It supplies the shared RetrofitRxApiClient, looks up server
 * addresses and the company id through ServerManager, and builds header maps for requests. Each
 * createHeaders variant sets the same three headers and differs only in how Authorization is
 * formed: Basic credentials from ServerManager or from the caller, or a Bearer token from the
 * stored login or from the caller.
 */
package com.drabefen.sdk.repository;

import android.util.ArrayMap;

import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.kit.http.RetrofitRxApiClient;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.server.ServerManager;

import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class BaseRepository {

    protected RetrofitRxApiClient rxApiClient = RetrofitRxApiClient.getInstance();

    protected String getApiAddress(String type) {
        return ServerManager.getInstance().getAddress(type);
    }

    protected String getPrivateAddress(String type) {
        return ServerManager.getInstance().getPrivateAddress(type);
    }

    protected String getAuthorization() {
        String serverId = ServerManager.getInstance().getOauthId();
        String serverSecret = ServerManager.getInstance().getOauthValue();
        // Joins id and secret with a colon and Base64-encodes the bytes in the platform default
        // charset. For example, id "a" and secret "b" give "a:b", and the result is "Basic YTpi".
        byte[] bytes = Base64.encodeBase64(serverId.concat(":").concat(serverSecret).getBytes());
        return "Basic ".concat(new String(bytes));
    }

    protected String getAuthorization(String serverId, String serverSecret) {
        byte[] bytes = Base64.encodeBase64(serverId.concat(":").concat(serverSecret).getBytes());
        return "Basic ".concat(new String(bytes));
    }

    protected String getAccessToken() {
        LoginInfo loginInfo = PlatformConfig.getInstance().getLoginInfo();

        // With no login or no token this returns "", so createHeaders(true) then sends an empty
        // Authorization value.
        if (loginInfo != null && loginInfo.getToken() != null) {
            return "Bearer ".concat(loginInfo.getToken());
        }

        return "";
    }

    protected String getAccessToken(String accessToken) {
        return "Bearer ".concat(accessToken);
    }

    protected int getCompanyId() {
        return ServerManager.getInstance().getCompanyId();
    }

    protected Map<String, String> createHeaders(boolean hasToken) {
        ArrayMap<String, String> map = new ArrayMap<>();
        // True picks the Bearer token of the current login; false picks the Basic client
        // credentials from ServerManager.
        map.put("Authorization", hasToken ? getAccessToken() : getAuthorization());
        map.put("Connection", "keep-alive");
        map.put("Accept-Language", getAcceptLanguageForHttpHeader());
        return map;
    }

    protected Map<String, String> createHeaders(String serverId, String serverSecret) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Authorization", getAuthorization(serverId, serverSecret));
        map.put("Connection", "keep-alive");
        map.put("Accept-Language", getAcceptLanguageForHttpHeader());
        return map;
    }

    protected Map<String, String> createHeaders(String accessToken) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Authorization", getAccessToken(accessToken));
        map.put("Connection", "keep-alive");
        map.put("Accept-Language", getAcceptLanguageForHttpHeader());
        return map;
    }

    /**
     * Maps the default locale to one of three tags. zh with country CN gives "zh-cn", any other zh
     * locale (such as zh_HK or plain zh) gives "zh-tw", and every other language gives "en-us".
     */
    protected String getAcceptLanguageForHttpHeader() {
        Locale locale = Locale.getDefault();

        // region 中的 country 都是大写
        // 因此转化为小写，以便和具体的 client 值比较
        String language = locale.getLanguage();
        // Lowercasing with a fixed locale keeps the result independent of the device locale's case
        // rules.
        String country = locale.getCountry().toLowerCase(Locale.CHINA);

        // en-US
        // zh-CN
        // zh-TW
        if (language.equals("zh")) {
            if (country.equals("cn")) {
                return "zh-cn";
            } else {
                return "zh-tw";
            }
        } else {
            return "en-us";
        }
    }
}
