/*
 * Checks two pen packet handlers against a presenter stub that records what they report. The first
 * test feeds the point handler a full packet and then a shorter one, and checks the reported
 * position bytes. The second test sends page and channel commands and checks the key codes that
 * result.
 */
package cn.renrador.pen.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.renrador.pen.handler.cmd.HandleCMD_3F;
import cn.renrador.pen.handler.cmd.HandleCMD_86;
import cn.renrador.pen.handler.gatt.GattaPenOnlyPointHandler;
import cn.renrador.pen.service.RobotServiceContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PenHandlerTest {
    /**
     * Holds the bytes from the latest position report; it stays null until the handler reports
     * one.
     */
    private byte[] position;
    private final List<Integer> keys = new ArrayList<>();
    /**
     * Records every report, so the assertions can see what each handler passed on.
     */
    private final RobotServiceContract.ServicePresenter presenter = new RobotServiceContract.ServicePresenter() {
        @Override
        public void reportPenOnlyPosition(byte[] p) {
            position = p;
        }

        @Override
        public void reportKeyEvent(int keyCode) {
            keys.add(keyCode);
        }
    };

    @Test
    public void pointPacketDecodesTwoFourteenBitCoordinates() {
        GattaPenOnlyPointHandler handler = new GattaPenOnlyPointHandler(presenter);
        handler.handle(new byte[]{0, (byte) 0x80, 0, 0, 0x01, (byte) 0x80, (byte) 0xC5, 0x10, 0, 0, 0, 0});
        // Only the four decoded coordinate bytes are reported, not the raw packet.
        assertArrayEquals(new byte[]{0x10, 0x05, 0x03, 0x06}, position);
        position = null;
        // This packet is only five bytes long and yields no position report.
        handler.handle(new byte[]{0, (byte) 0x80, 0, 0, 0x01});
        assertNull(position);
    }

    @Test
    public void pageKeysAndChannelReportKeyEvents() {
        HandleCMD_86 page = new HandleCMD_86(presenter);
        page.handle(new byte[]{0, (byte) 0x86, 0, 0x01});
        page.handle(new byte[]{0, (byte) 0x86, 0, 0x02});
        page.handle(new byte[]{0, (byte) 0x86, 0, 0x03});
        HandleCMD_3F channel = new HandleCMD_3F(presenter);
        channel.handle(new byte[]{0, 0x3F, 0, 0, 0x02});
        channel.handle(new byte[]{0, 0x3F, 0, 0});
        // Five packets give three key codes in this order, so at least one packet reports no key.
        assertEquals(List.of(98, 99, 112), keys);
    }
}
