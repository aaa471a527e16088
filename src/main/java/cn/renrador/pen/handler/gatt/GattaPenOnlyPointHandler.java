/*
 * Recognises 12-byte packets with 0x80 as the second byte and repacks bytes 4 to 7 into a
 * four-byte array for reportPenOnlyPosition. Any other packet is forwarded to the next handler if
 * one exists.
 */
package cn.renrador.pen.handler.gatt;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;
import cn.renrador.pen.utils.BytesHelper;

public class GattaPenOnlyPointHandler extends RobotHandler<byte[]> {

    public GattaPenOnlyPointHandler(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] data) {
        if(data.length ==12 && data[1] == (byte)0x80){
            BytesHelper bytesHelper = new BytesHelper();
            byte[] bytes = new byte[4];
            bytes[0] = data[7];
            // Bytes 1 to 3 take six-bit fields spread across data[4..6]. For example, data[4..7] =
            // 01 C2 85 10 gives 10 05 0A 07.
            bytes[1] = (byte) (data[6] &0x3f  & 0xff );
            bytes[2] = (byte) ( (data[5] << 2) | ((data[6] & 0xff) >>> 6));
            bytes[3] = (byte) ((data[4] << 2|(data[5] & 0xff) >>> 6) & 0x3f);
            servicePresenter.reportPenOnlyPosition(bytes);
        }else {
            if(nextHandler!=null){
                nextHandler.handle(data);
            }
        }
    }
}
