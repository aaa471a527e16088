/*
 * Holds a connected pen's name, address and battery level behind getters only. The class offers no
 * way to set them, so the battery holder may be null.
 */
package cn.renrador.pen.model;

/**
 * 已连接的笔设备
 */
public class RobotDevice {
    private String name;
    private String address;
    private Battery batteryEm;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Battery getBatteryEm() {
        return batteryEm;
    }

    /**
     * 电量（0-100）
     */
    public static class Battery {
        public int value;
    }
}
