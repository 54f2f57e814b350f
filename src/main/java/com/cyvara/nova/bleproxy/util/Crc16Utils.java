package com.cyvara.nova.bleproxy.util;

/**
 * CRC-16 of the meter frames: CRC-16/MODBUS (polynomial 0x8005 reflected, i.e. 0xA001, initial
 * value 0xFFFF, no final xor). The fixed frames of CmdUtil and ProtocolPrefixUtil all carry this
 * checksum over the bytes between the 0x7B start and the checksum.
 */
public class Crc16Utils {

    public static int calcCrc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }
}
