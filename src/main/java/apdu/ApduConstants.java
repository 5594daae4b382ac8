/*
 * Holds public static constants with no methods. Byte values are written as (byte) casts of
 * decimal numbers, and int status words are written in hex as a high byte followed by a low byte.
 * The rest are integer bounds and small counts used with them. Callers read the fields directly,
 * and as compile-time constants their values are inlined where they are used.
 */
package apdu;

/**
 * Instances hold no state; the class serves only as a namespace for the constants.
 */
public class ApduConstants {
    /**
     * Decimal casts above 127 wrap to negative bytes: (byte) 194 is -62 in Java, yet its low eight
     * bits are 0xC2, so mask with BYTE_MASK when an unsigned value is needed.
     */
    public static final byte BYTE_C2 = (byte) 194;
    /**
     * Status words are ints, not shorts, so values from 0x8000 up stay positive; SW_63CF has 0x63
     * as its high byte and 0xCF as its low byte, the form ResponseApdu.getSw builds.
     */
    public static final int SW_63CF = 0x63CF;
    public static final byte BYTE_0E = (byte) 14;
    public static final int SW_6400 = 0x6400;
    public static final byte BYTE_0F = (byte) 15;
    public static final int SW_6401 = 0x6401;
    public static final byte BYTE_0C = (byte) 12;
    public static final int SW_6402 = 0x6402;
    public static final byte BYTE_86 = (byte) 134;
    public static final int SW_6480 = 0x6480;
    public static final byte BYTE_87 = (byte) 135;
    public static final int SW_6500 = 0x6500;
    public static final byte BYTE_46 = (byte) 70;
    public static final int SW_6581 = 0x6581;
    public static final byte BYTE_84 = (byte) 132;
    public static final int SW_6600 = 0x6600;
    public static final byte BYTE_CA = (byte) 202;
    public static final int SW_66FF = 0x66FF;
    public static final byte BYTE_CB = (byte) 203;
    public static final int SW_6700 = 0x6700;
    public static final byte BYTE_C0 = (byte) 192;
    public static final int SW_6800 = 0x6800;
    public static final byte BYTE_88 = (byte) 136;
    public static final int SW_6881 = 0x6881;
    public static final byte BYTE_70 = (byte) 112;
    public static final int SW_6882 = 0x6882;
    public static final byte BYTE_22 = (byte) 34;
    public static final int SW_6883 = 0x6883;
    public static final byte BYTE_DA = (byte) 218;
    public static final int SW_6884 = 0x6884;
    public static final byte BYTE_DB = (byte) 219;
    public static final int SW_6900 = 0x6900;
    public static final byte BYTE_26 = (byte) 38;
    public static final int SW_6981 = 0x6981;
    public static final byte BYTE_B0 = (byte) 176;
    public static final int SW_6982 = 0x6982;
    public static final byte BYTE_B1 = (byte) 177;
    public static final int SW_6983 = 0x6983;
    public static final byte BYTE_B2 = (byte) 178;
    public static final int SW_6984 = 0x6984;
    public static final byte BYTE_B3 = (byte) 179;
    public static final int SW_6985 = 0x6985;
    public static final byte BYTE_2C = (byte) 44;
    public static final int SW_6986 = 0x6986;
    public static final byte BYTE_A0 = (byte) 160;
    public static final int SW_6987 = 0x6987;
    public static final byte BYTE_A1 = (byte) 161;
    public static final int SW_6988 = 0x6988;
    public static final byte BYTE_A2 = (byte) 162;
    public static final int SW_6A00 = 0x6A00;
    public static final byte BYTE_A4 = (byte) 164;
    public static final int SW_6A80 = 0x6A80;
    public static final int MAX_USHORT = 0xFFFF;
    public static final byte BYTE_D6 = (byte) 214;
    public static final int SW_6A81 = 0x6A81;
    /**
     * One more than MAX_USHORT, 65536, the count of 16-bit values; ResponseApdu accepts at most
     * this many data bytes before its two status bytes.
     */
    public static final int USHORT_RANGE = MAX_USHORT + 1;
    public static final byte BYTE_D7 = (byte) 215;
    public static final int SW_6A82 = 0x6A82;
    /**
     * Masks a signed byte to 0..255, so (byte) 194 & BYTE_MASK gives 194; BYTE_RANGE below is 256,
     * the number of distinct byte values.
     */
    public static final int BYTE_MASK = 0xFF;
    public static final byte BYTE_DC = (byte) 220;
    public static final int SW_6A83 = 0x6A83;
    public static final int BYTE_RANGE = BYTE_MASK + 1;
    public static final byte BYTE_DD = (byte) 221;
    public static final int SW_6A84 = 0x6A84;
    /**
     * Small counts are named by value plus a letter, so VALUE_4_E and VALUE_4_Q are separate names
     * for the same 4, and changing one leaves the other alone.
     */
    public static final int VALUE_4_E = 4;
    public static final byte BYTE_20 = (byte) 32;
    public static final int SW_6A85 = 0x6A85;
    public static final int VALUE_5_F = 5;
    public static final byte BYTE_21 = (byte) 33;
    public static final int SW_6A86 = 0x6A86;
    public static final int VALUE_7_G = 7;
    public static final byte BYTE_D0 = (byte) 208;
    public static final int SW_6A87 = 0x6A87;
    public static final int VALUE_5_H = 5;
    public static final byte BYTE_D1 = (byte) 209;
    public static final int SW_6A88 = 0x6A88;
    public static final int VALUE_7_I = 7;
    public static final byte BYTE_D2 = (byte) 210;
    public static final int SW_6A89 = 0x6A89;
    public static final int VALUE_6 = 6;
    /**
     * ResponseApdu.isSuccess compares getSw against the literal 0x9000, which equals this
     * constant.
     */
    public static final int SW_9000 = 0x9000;
    public static final int SW_6A8A = 0x6A8A;
    public static final int VALUE_9 = 9;
    /**
     * SW_6100 and SW_61FF share the high byte 0x61 and hold its lowest and highest low byte;
     * SW_6C00 and SW_6CFF below do the same for 0x6C.
     */
    public static final int SW_6100 = 0x6100;
    public static final int SW_6B00 = 0x6B00;
    public static final int VALUE_2_L = 2;
    public static final int SW_61FF = 0x61FF;
    public static final int SW_6C00 = 0x6C00;
    public static final int VALUE_0 = 0;
    /**
     * BYTE_62 and BYTE_63 equal the two first status bytes that ResponseApdu.isWarning checks with
     * literals.
     */
    public static final byte BYTE_62 = (byte) 98;
    public static final int SW_6CFF = 0x6CFF;
    public static final int VALUE_1 = 1;
    public static final int SW_6200 = 0x6200;
    public static final int SW_6D00 = 0x6D00;
    public static final int VALUE_2_O = 2;
    public static final int SW_6202 = 0x6202;
    public static final int SW_6E00 = 0x6E00;
    public static final int VALUE_3 = 3;
    public static final int SW_6280 = 0x6280;
    public static final int SW_6F00 = 0x6F00;
    public static final int VALUE_4_Q = 4;
    public static final int SW_6281 = 0x6281;
    public static final int VALUE_5_R = 5;
    public static final int SW_6282 = 0x6282;
    public static final int VALUE_7_S = 7;
    public static final int SW_6283 = 0x6283;
    public static final byte BYTE_00 = (byte) 0;
    public static final int SW_6284 = 0x6284;
    /**
     * (byte) 128 wraps to -128, the smallest byte value.
     */
    public static final byte BYTE_80 = (byte) 128;
    public static final int SW_6285 = 0x6285;
    public static final byte BYTE_82 = (byte) 130;
    public static final int SW_6286 = 0x6286;
    public static final byte BYTE_E2 = (byte) 226;
    public static final byte BYTE_63 = (byte) 99;
    public static final byte BYTE_24 = (byte) 36;
    public static final int SW_6300 = 0x6300;
    public static final byte BYTE_28 = (byte) 40;
    public static final int SW_6381 = 0x6381;
    public static final byte BYTE_C3 = (byte) 195;
    public static final int SW_63C0 = 0x63C0;
}
