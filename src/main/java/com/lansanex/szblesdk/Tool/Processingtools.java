/*
 * Static helpers for hex, binary and decimal string conversion and for CRC checks on byte
 * commands. GetCRCCMD and GetCRCCMDNew treat the first 8 bytes of a command as a header. They
 * compute a CRC-16 with polynomial 0x1021 over the rest through GetCRC_XMODEM_Str, which chains
 * HexStringToBytes, CRC16_XMODEM and toHex. They then write the checksum into bytes 4-5 and the
 * payload length into byte 2 of the same array. verify recomputes that CRC with CRC_XModem to
 * check received data against a given code.
 */
package com.lansanex.szblesdk.Tool;

import android.util.Log;

import com.clj.fastble.utils.HexUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class Processingtools {

    static char[] map = new char[]{
            '0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'
    };

    /*
    * A转为字符n
    * */
    public static String AToString(int n){
        // Casts the int to a UTF-16 char, keeping only its low 16 bits, so 65 gives "A".
        char c = (char) n;
        return Character.toString(c);
    }

    /**
     * 字符串转换unicode
     */
    public static String stringToAscii(String value)
    {
        // Each char becomes its hex code padded to two digits, joined with no separator, e.g. "AB"
        // gives "4142"; chars above 0xFF give more than two digits.
        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray(); //将字符串转为字符数组
        for (int i = 0; i < chars.length; i++) {
            if(i != chars.length - 1)
            {
                sbu.append(toHex(chars[i],2)).append("");
            }
            else {
                sbu.append(toHex(chars[i],2));
            }
        }
        return sbu.toString();
    }
    /**
     * 5.2、十六进制字符串转十进制数
     *
     * @param s 十六进制字符串
     * @return 十进制数值
     */
    public static int convertNum(String s) {
        String upper = s.toUpperCase();
        int length = upper.length();
        int result = 0;
        // Walks from the last digit leftwards, multiplying each by 16 raised to its distance from
        // the end: "1F" gives 15*1 + 1*16 = 31. After upper-casing, only 0-9 and A-F give
        // meaningful digit values.
        for (int i = length; i > 0; i--) {
            int digit = upper.charAt(i - 1);
            if (digit >= '0' && digit <= '9') {
                digit = digit - '0';
            } else {
                digit = digit - 'A' + 10;
            }
            result = (int) (result + Math.pow(16.0, length - i) * digit);
        }
        return result;
    }

    /**
     * 5.3、10进制转换为二进制,前置的0填充
     *
     * @param decimal  十进制数字
     * @param byteSize 要转化的二进制宽度。byteSize=8，就是byte；byteSize=16，就是short
     * @return 转为二进制，前面填充0的结果
     */
    public static String decimalToBinary(int decimal, int byteSize) {
        // 32 minus the leading zeros is the number of bits decimal needs; the padded form is built
        // only when that fits in byteSize.
        if (byteSize < (32 - Integer.numberOfLeadingZeros(decimal))) {
            return "001";
        } else {
            StringBuilder sb = new StringBuilder();
            // Emits bits from position byteSize-1 down to 0, so (5, 8) gives "00000101".
            for (int i = byteSize - 1; i >= 0; i--) {
                sb.append((decimal >>> i) & 1);
            }
            return sb.toString();
        }
    }
    /*****
     * 获取CRC码
     * *****/
    public static byte[] GetCRCCMD(byte[] cmd){
        //修改CMD 计算出余CR码并赋值CMD
        String cmdData = HexUtil.formatHexString(cmd);
        // The hex string has two chars per byte, so skipping 16 chars skips the 8-byte header and
        // the CRC covers only bytes 8 onward. Header bytes 2, 4 and 5 written below therefore do
        // not change it, and the array needs at least 8 bytes.
        String CRC_XMODEMStr = GetCRC_XMODEM_Str("" + cmdData.substring(16,cmdData.length()));
        if(CRC_XMODEMStr.length() <= 3)
        {
            CRC_XMODEMStr = "0"+CRC_XMODEMStr;
        }
        byte[] crcCMD = HexUtil.hexStringToBytes(CRC_XMODEMStr);
        // The checksum is stored low byte first: for CRC "1021" the decoded bytes are {0x10,
        // 0x21}, so cmd[4] = 0x21 and cmd[5] = 0x10.
        cmd[4] = crcCMD[1];
        cmd[5] = crcCMD[0];

        //获取数据长度
        int length = cmd.length - 8;
        String lengthstr = Integer.toHexString(Integer.parseInt(length + ""));
        if(lengthstr.length() <= 1)
        {
            lengthstr = "0" + lengthstr;
        }
        byte[] reqBytes1 = HexUtil.hexStringToBytes(lengthstr);
        cmd[2] = reqBytes1[0];
        Log.i("ASDDDDD", "GetCRCCMD: "+reqBytes1[0]);
        Log.i("ASDDDDD", "GetCRCCMD: "+ HexUtil.formatHexString(cmd));
        // Returns the same array that was passed in, changed in place.
        return cmd;
    }

    /**
     * Works like GetCRCCMD, except the length comes from the hex string as (chars - 16) / 2, which
     * at two chars per byte equals cmd.length - 8.
     */
    public static byte[] GetCRCCMDNew(byte[] cmd){
        //修改CMD 计算出余CR码并赋值CMD
        String cmdData = HexUtil.formatHexString(cmd);
        String CRC_XMODEMStr = GetCRC_XMODEM_Str("" + cmdData.substring(16,cmdData.length()));
        if(CRC_XMODEMStr.length() <= 3)
        {
            CRC_XMODEMStr = "0"+CRC_XMODEMStr;
        }
        byte[] crcCMD = HexUtil.hexStringToBytes(CRC_XMODEMStr);
        cmd[4] = crcCMD[1];
        cmd[5] = crcCMD[0];

        //获取数据长度
        int length = (cmdData.length() - 16)/2;
        String lengthstr = Integer.toHexString(Integer.parseInt(length + ""));
        if(lengthstr.length() <= 1)
        {
            lengthstr = "0" + lengthstr;
        }
        byte[] reqBytes1 = HexUtil.hexStringToBytes(lengthstr);
        cmd[2] = reqBytes1[0];
        Log.i("ASDDDDD", "GetCRCCMD: "+reqBytes1[0]);
        Log.i("ASDDDDD", "GetCRCCMD: "+ HexUtil.formatHexString(cmd));
        return cmd;
    }


    /**
     * GetCRC_XMODEM  校验码
     * @return
     */
    public static String GetCRC_XMODEM_Str(String text) {
        // Decodes the hex text, runs CRC16_XMODEM and pads to four lowercase hex digits, so a CRC
        // of 0x00AB returns "00ab".
        byte[] bytes = Processingtools.HexStringToBytes(text);
        int CRC_XMODEM = Processingtools.CRC16_XMODEM(bytes);
        String str = Processingtools.toHex(CRC_XMODEM,4);
        Log.i("TAG", "GetCRC_XMODEM_Str: "+str);
        return str;
    }

    public static String toHex(int a,int lenght) {
        String s = Integer.toHexString(a);
        // Integer.toHexString gives lowercase digits, and splicingZero only pads, so wider values
        // and negative ints (eight digits) come back unshortened.
        return splicingZero(s, lenght);
    }

    /**
     * CRC16_XMODEM 多项式
     */
    private static int multinomial = 0x1021;

    /**
     * 得到最终的十六进制CRC校验码
     *
     * @param data 要进行校验的目标数据(字节类型)
     * @return CRC正式的校验值
     */
    public static int CRC16_XMODEM(byte[] data) {
        // Bit-serial CRC starting at 0 that reads each byte most significant bit first. Whenever
        // the incoming bit differs from bit 15 of the register, the shifted register is XORed with
        // 0x1021. For the single byte 0x01, the seven leading zero bits leave the register at 0
        // and the eighth bit gives 0x1021. Bits above 15 are dropped only by the final mask, and
        // an empty array returns 0.
        int init_value = 0;
        for (byte v : data) {
            for (int j = 0; j < 8; j++) {
                boolean b1 = ((v >> (7 - j) & 1) == 1);
                boolean b2 = ((init_value >> 15 & 1) == 1);
                init_value = init_value << 1;
                if (b1 ^ b2) {
                    init_value = init_value ^ multinomial;
                }
            }
        }
        return (init_value & 0xFFFF) ^ 0;
    }

    public static byte[] HexStringToBytes(String hexString) {
        // Two hex chars make one byte, and the length is halved with integer division, so an odd
        // trailing char is ignored: "3A1" gives {0x3A}.
        byte[] ret = new byte[hexString.length() / 2];
        byte[] tmp = hexString.getBytes();
        for (int i = 0; i < ret.length; i++) {
            ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
        }
        return ret;
    }

    public static byte uniteBytes(byte src0, byte src1) {
        // Byte.decode reads each ASCII hex digit as 0x0-0xF, and the high nibble shifted left 4 is
        // XORed with the low one: '3','A' gives 0x30 ^ 0x0A = 0x3A. A non-hex char makes
        // Byte.decode throw NumberFormatException.
        byte b0 = Byte.decode("0x" + new String(new byte[]{src0})).byteValue();
        b0 = (byte) (b0 << 4);
        byte b1 = Byte.decode("0x" + new String(new byte[]{src1})).byteValue();
        byte ret = (byte) (b0 ^ b1);
        return ret;
    }


    /**
     * java实现CRC16算法
     * 对目标字符串的字节进行移位/异或操作
     *
     * @param data 需要进行异或移位操作的目标字符串
     * @return CRC16 校验值的十六进制字符串
     */
    public static String crc16(String data) {
        try {
            // Register starts at 0xFFFF; for each byte it is shifted right 8 and XORed with the
            // byte. Then, eight times, it is shifted right once and XORed with 0xA001 when the bit
            // shifted out was 1. The result is unpadded hex, and any exception yields an empty
            // string.
            int i, j, crc_reg, check;
            int strlen = data.length();
            byte[] b = data.getBytes();
            crc_reg = 0xFFFF;
            for (i = 0; i < strlen; i++) {
                crc_reg = (crc_reg >>> 8) ^ b[i];
                for (j = 0; j < 8; j++) {
                    check = crc_reg & 0x0001;
                    crc_reg = crc_reg >>> 1;
                    if (check != 0)
                        crc_reg = crc_reg ^ 0xA001;
                }
            }
            return Integer.toHexString(crc_reg);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * CRC16-CCITT校验码校验
     *
     * @return
     */
    public static boolean verify(String msg, String code) {
        // msg is hex text decoded by HexUtil. The CRC's hex form is left-padded to at least four
        // digits and compared ignoring case, so a CRC of 0xA1B matches code "0A1B" or "0a1b".
        byte[] bytes = HexUtil.hexStringToBytes(msg);
        int crcCode = CRC_XModem(bytes);
        String hex = Integer.toHexString(crcCode);// 十六进制
        while (hex.length() <= 3){
            hex = "0"+hex;
        }

        if (hex.equalsIgnoreCase(code)) {
            return true;
        } else {
            return false;
        }
    }

    // 多项式
    private static final int poly = 0x1021;

    /**
     * CRC16-CCITT校验码求校验码
     *
     * @param bytes
     * @return
     */
    public static int CRC_XModem(byte[] bytes) {
        // Uses the same register update and 0x1021 polynomial as CRC16_XMODEM, so both return the
        // same value for the same bytes.
        int crc = 0x0000;//算法初始值
        for (int j = 0; j < bytes.length; j++) {
            byte b = bytes[j];
            for (int i = 0; i < 8; i++) {
                boolean bit = ((b >> (7 - i) & 1) == 1);
                boolean c15 = ((crc >> 15 & 1) == 1);
                crc <<= 1;
                if (c15 ^ bit)
                    crc ^= poly;
            }
        }
        crc &= 0xffff;
        return crc;
    }

    /**
     * 拼接补零
     */
    public static String splicingZero(String s, int i) {
        // Prepends zeros until the string reaches length i, so ("a", 2) gives "0a"; a string
        // already at or above i is returned as is.
        String str = s;
        int len1 = str.length();
        int len2 = i;
        for (int k = 0; k < len2 - len1; k++) {
            str = "0" + str;
        }
        return str;
    }


    /**
     * 2进制=>10进制( 16为实体)
     *
     * @param binery
     */
    public static String decimal16to2Binary(String binery) {
        // Takes hex text: "1F" expands to "00011111", which parses in base 2 to "31". More than 31
        // significant bits make Integer.parseInt throw NumberFormatException.
        binery = hex16to2one(binery);
        return Integer.parseInt(binery, 2) + "";
    }


    /**
     * 1.2、10进制转2进制
     * 2进制=>10进制
     *
     * @param binery
     */
    public static String decimal2Binary(String binery) {
        // Parses a base-2 string into its decimal text, e.g. "110" gives "6".
        return Integer.parseInt(binery, 2) + "";
    }

    /**
     * @param number 10进制需要转换的数
     * @param scale  多少进制
     * @return
     */
    public static String decimal2Scale(int number, int scale) {
        // Builds digits by repeated division, prepending each remainder, so (6, 2) gives "110". A
        // number of 0 returns an empty string because the loop stops before appending anything.
        if (2 <= scale && scale <= 32) {
            String s = "";
            while (true) {
                if (number == 0) {
                    break;
                }
                String ss = number % scale + "";
                s = ss + s;
                number = number / scale;
            }
            return s;
        } else {
            throw new IllegalArgumentException("scale is not in range");
        }
    }

    public static List<String> hex16to2(List<String> liststr) {
        List<String> highstr = new ArrayList<>();
        // Expands each hex string to four bits per digit, keeping list order.
        for (int i = 0; i < liststr.size(); i++) {
            highstr.add(hexStringToBinary(liststr.get(i)));
        }
        return highstr;
    }


    /**
     * 1.1、16进制转2进制
     *
     * @param hexString 十六进制字符串；例如“C000”
     */
    public static String hex16to2one(String hexString) {
        return hexStringToBinary(hexString);
    }


    /**
     * 16进制的字符串表示转成bit   16进制装换2进制
     *
     * @param
     * @param hexString 16进制格式的字符串
     * @returne bit格式的字符串
     */
    public static String hexString2binaryString(String hexString) {
        // BigInteger drops leading zeros, and the result is reversed so the least significant bit
        // comes first: "6" gives "110", reversed to "011".
        BigInteger bi = new BigInteger(hexString, 16);
        hexString = (bi.toString(2));
        StringBuilder str = new StringBuilder(hexString);
        return str.reverse().toString();
    }

    /*****************************************公用方法******************************************/
    /**
     * 1、16进制的字符串,转成二进制的字符串
     *
     * @param hexString 十六进制字符串;例如hexString="03CD03EC01B401B40000FFCF00E50128";(这是16个字)
     */
    private static String hexStringToBinary(String hexString) {
        String bString = "";
        // Each char is upper-cased and expanded to four bits with its leading zeros kept, so "0C"
        // gives "00001100".
        for (int i = 0; i < hexString.length(); i++) {
            bString = bString + hexDigitToBinary(hexString.toUpperCase().charAt(i));
        }
        return bString;
    }

    public static String toHexString(String b) {
        // Accepts only bit strings whose length is a multiple of 8 and returns an empty string
        // otherwise. Each group of four bits is weighted 8, 4, 2, 1 into one lowercase hex digit,
        // so "00011111" gives "1f".
        if (b == null || b.length() % 8 != 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length(); i += 4) {
            int result = 0;
            for (int j = 0; j < 4; j++) {
                result += (Integer.parseInt(b.substring(i + j, i + j + 1)) << (4 - j - 1));
            }
            sb.append(Integer.toHexString(result));
        }
        return sb.toString();
    }

    public static String hexDigitToBinary(char hexDigit) {
        // Maps only digits and uppercase A-F; any other char, lowercase letters included, returns
        // null.
        switch (hexDigit) {
            case '0':
                return "0000";
            case '1':
                return "0001";
            case '2':
                return "0010";
            case '3':
                return "0011";
            case '4':
                return "0100";
            case '5':
                return "0101";
            case '6':
                return "0110";
            case '7':
                return "0111";
            case '8':
                return "1000";
            case '9':
                return "1001";
            case 'A':
                return "1010";
            case 'B':
                return "1011";
            case 'C':
                return "1100";
            case 'D':
                return "1101";
            case 'E':
                return "1110";
            case 'F':
                return "1111";
            default:
                return null;
        }
    }



}
