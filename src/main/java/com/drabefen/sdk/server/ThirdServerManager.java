package com.drabefen.sdk.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Address source for third-party mode. setThirdNetApiAddress must be called before getAddress.
 */
public class ThirdServerManager {

    private String url;
    private boolean isThird;
    private Map<String, String> thirdNetApiAddress;

    public void setUrlAndHost(String url) {
        this.url = url;
    }

    public void setThird(boolean third) {
        isThird = third;
    }

    public boolean isThird() {
        return isThird;
    }

    public void setThirdNetApiAddress(HashMap<String, String> thirdNetApiAddress) {
        this.thirdNetApiAddress = thirdNetApiAddress;
    }

    public String getAddress(String type) {
        String value = thirdNetApiAddress.get(type);

        if (value == null) {
            return "";
        }

        if (value.contains("http")) {
            return value;
        }

        return url + value;
    }
}
