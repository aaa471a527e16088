/*
 * Declares the callbacks a pen data handler uses to report offline pen positions and key events.
 */
package cn.renrador.pen.service;

/**
 * 笔服务与处理链之间的约定
 */
public interface RobotServiceContract {

    interface ServicePresenter {
        /**
         * 上报离线笔点坐标（x、y 各两字节，低位在前）
         */
        void reportPenOnlyPosition(byte[] position);

        /**
         * 上报按键事件
         */
        void reportKeyEvent(int keyCode);
    }
}
