/*
 * Stand-in for the native meeting engine's data container (ConfDataContainer's native methods),
 * which can't be loaded on the JVM: a Robolectric shadow that keeps the login cache, network and
 * online parameters, the current room, the applied audio/video parameters and the audio switches
 * in Engine, and hands back copies as JNI would. No media.
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.adaptor.WbFileListItem;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ConfDataContainer.class, isInAndroidSdk = false)
public class ShadowConfDataContainer {

    /**
     * Keeps the data directory (where ConfConfig finds client_config.xml) and the company
     * identifier and key.
     */
    @Implementation
    protected boolean init(String dataPath, String language, String identifier, String databaseKey) {
        synchronized (Engine.class) {
            Engine.dataPath = dataPath;
            Engine.idAndKey = new String[]{identifier, databaseKey};
            return true;
        }
    }

    @Implementation
    protected void setNetworkType(int type) {
        synchronized (Engine.class) {
            Engine.networkType = type;
        }
    }

    @Implementation
    protected void exitMeetingRoom() {
        synchronized (Engine.class) {
            Engine.leaveRoom();
        }
    }

    @Implementation
    protected boolean applyVideoParam(VideoParam videoparam) {
        synchronized (Engine.class) {
            Engine.videoParam = Engine.copy(videoparam);
            return true;
        }
    }

    @Implementation
    protected void applyAudioParam(AudioParam audioParam) {
        synchronized (Engine.class) {
            Engine.audioParam = Engine.copy(audioParam);
        }
    }

    @Implementation
    protected boolean setAudioPlayState(boolean state) {
        synchronized (Engine.class) {
            Engine.audioPlay = state;
            return true;
        }
    }

    @Implementation
    protected void setAudioMute(boolean state) {
        synchronized (Engine.class) {
            Engine.audioMute = state;
        }
    }

    @Implementation
    protected void startRecvUserAudio(long id) {
        synchronized (Engine.class) {
            Engine.receivingAudio.add(id);
        }
    }

    @Implementation
    protected void stopRecvUserAudio(long id) {
        synchronized (Engine.class) {
            Engine.receivingAudio.remove(id);
        }
    }

    @Implementation
    protected boolean startAudioCapture() {
        synchronized (Engine.class) {
            Engine.audioCapture = true;
            return true;
        }
    }

    @Implementation
    protected void setLoginInfoToCache(LoginParam info) {
        synchronized (Engine.class) {
            Engine.loginCache = info == null ? new LoginParam() : Engine.copy(info);
        }
    }

    @Implementation
    protected LoginParam getLoginInfoFromCache() {
        synchronized (Engine.class) {
            return Engine.copy(Engine.loginCache);
        }
    }

    @Implementation
    protected void saveLoginParamFromCache() {
        synchronized (Engine.class) {
            Engine.savedLogin = Engine.copy(Engine.loginCache);
        }
    }

    @Implementation
    protected void setLoginNetworkParamToCache(NetworkParam param) {
        synchronized (Engine.class) {
            Engine.networkCache = param == null ? new NetworkParam() : Engine.copy(param);
        }
    }

    @Implementation
    protected NetworkParam getLoginNetworkParamFromCache() {
        synchronized (Engine.class) {
            return Engine.copy(Engine.networkCache);
        }
    }

    @Implementation
    protected boolean setCurrentRoomInfoByRoomID(long id, String password) {
        synchronized (Engine.class) {
            Engine.currentRoom = new RoomInfo();
            Engine.currentRoom.dwRoomID = id;
            return true;
        }
    }

    @Implementation
    protected RoomInfo getCurrentRoomInfo() {
        synchronized (Engine.class) {
            return Engine.copy(Engine.currentRoom);
        }
    }

    @Implementation
    protected boolean setCurrentRoomInfo(RoomInfo info) {
        synchronized (Engine.class) {
            if (info == null) {
                return false;
            }
            Engine.currentRoom = Engine.copy(info);
            return true;
        }
    }

    /**
     * No whiteboard files: the stand-in keeps no documents.
     */
    @Implementation
    protected WbFileListItem[] getRoomFileList() {
        return new WbFileListItem[0];
    }

    @Implementation
    protected void setOnlineLoginParam(PaasOnlineParam param) {
        synchronized (Engine.class) {
            Engine.onlineParam = Engine.copy(param);
        }
    }

    @Implementation
    protected PaasOnlineParam getOnlineLoginParam() {
        synchronized (Engine.class) {
            return Engine.copy(Engine.onlineParam);
        }
    }
}
