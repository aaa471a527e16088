/*
 * Acts as one link in a handler chain: packets with command byte 0x86 become page-key events, and
 * every other packet goes to the next handler when one is set.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

public class HandleCMD_86 extends RobotHandler<byte[]> {


    public HandleCMD_86(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] data) {
        if(data[1] == (byte)0x86){
            pageTrun(data);
        }else {
            if(nextHandler!=null){
                nextHandler.handle(data);
            }
        }
    }

    /**
     *cmd=86  点击翻页键返回的数据包，按 data[3] 上报按键事件
     * @param data
     */
    private void pageTrun(byte[] data){


        // A data[3] of 0x01 reports key 98 and 0x02 reports 99. Other values report nothing, and
        // the packet must hold at least four bytes.
        byte type = data[3];
        if(type ==0x01){
            servicePresenter.reportKeyEvent(98);
        }else if(type == 0x02){
            servicePresenter.reportKeyEvent(99);
        }

    }

}
