/*
 * Holds optional audio settings with the same names as AudioParam's fields, except
 * capVolumeAutoAdjust. Boxed types let null mark a setting the policy leaves alone.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * 音频参数策略：非 null 的字段覆盖调用者传入的 AudioParam 对应值
 */
public class AudioParamPolicy {
    public Integer encoderID;
    public Boolean agc;
    public Boolean ans;
    public Boolean aec;
    public Boolean vad;
    public Boolean fec;
    public Integer audioEngine;
    public Integer capDevIndex;
    public Integer playDevIndex;
    public Integer capVolume;
    public Integer playVolume;
}
