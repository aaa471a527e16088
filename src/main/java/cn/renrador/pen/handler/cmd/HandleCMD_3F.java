/*
 * Turns a packet whose second byte is 0x3F into a key event, choosing the key code from the fifth
 * byte. Packets with any other command byte do nothing here and are not passed on.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 获取射频频道
 */
public class HandleCMD_3F  extends RobotHandler<byte[]> {

    public HandleCMD_3F(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] data) {
        // Reads data[1], so the packet needs at least two bytes.
        if(data[1] == (byte)0x3F)
            frequency(data);

    }

    /**
     * cmd=0x3F  对应的frequency 方法
     * @param data
     */
    public void frequency(byte[] data){


        // data[4] needs at least five bytes. For example, data[4]=1 reports key 111, and any value
        // other than 0, 1 or 2 reports nothing.
        if(data.length>4){
            switch (data[4]) {
                case 0:
                    servicePresenter.reportKeyEvent(110);
                    break;


                case 1:
                    servicePresenter.reportKeyEvent(111);
                    break;


                case 2:
                    servicePresenter.reportKeyEvent(112);
                    break;

            }

        }

    }
}
