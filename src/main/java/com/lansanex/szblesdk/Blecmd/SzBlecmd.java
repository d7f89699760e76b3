package com.lansanex.szblesdk.Blecmd;

import com.clj.fastble.utils.HexUtil;
import com.lansanex.szblesdk.Tool.Processingtools;

/**
 * The watch command table. Every frame is the 8-byte header B8 01 LEN 00 CRClo CRChi 01 00 and a
 * payload [group][10][tag][len lo][len hi][value...], the layout BleOperation.Parsingdata reads back.
 * Groups follow the replies: 02 settings, 03 health, 04 motion, 06 controls, 07 device info. A query
 * carries the tag of the report it asks for (raise-to-wake 21, sedentary 11, drink 13, messages 61,
 * alarms 03, 24 h heart rate a2, out-of-range c1, blood sugar b0); a setting goes out under the tag
 * before it. Constants that end in a tag are prefixes that szBleFunction completes and checks again.
 */
public class SzBlecmd {

    /** Set once a device-info reply with enough records arrives; read and cleared from timer threads. */
    public static volatile boolean IS_GET_DEVICE_NUM = false;

    /** Builds a frame from its payload, with LEN and CRC filled in. */
    private static byte[] frame(String payload) {
        return Processingtools.GetCRCCMD(HexUtil.hexStringToBytes("b801000000000100" + payload));
    }

    // Queries answered by a report.
    public static final byte[] SZ_GET_DEVICE_NUM = frame("0710");
    public static final byte[] SZ_GET_HEALTHY = frame("0310");
    public static final byte[] SZ_GET_CLOCK = frame("0210030000");
    public static final byte[] SZ_GET_CLOCK1 = frame("0210030000");
    public static final byte[] SZ_outBrightscreen = frame("0210210000");
    public static final byte[] SZ_Sedentary = frame("0210110000");
    public static final byte[] SZ_GET_Water = frame("0210130000");
    public static final byte[] SZ_Sync_Message = frame("0210610000");
    public static final byte[] SZ_GET_24hr = frame("0210a20000");
    public static final byte[] SZ_GET_BleDist = frame("0210c10000");
    public static final byte[] SZ_GET_BS = frame("0210b00000");

    // Settings: prefixes completed by szBleFunction.
    public static final byte[] SZ_ONOFF_CLOCK = frame("");
    public static final byte[] SZ_DELECT_CLOCK = frame("021005010000");
    public static final byte[] SZ_Brightscreen = frame("021020");
    public static final byte[] SZ_outSedentary = frame("021010");
    public static final byte[] SZ_SET_Water1 = frame("0210120100");
    public static final byte[] SZ_SET_Water = frame("021012010000");
    public static final byte[] SZ_SET_24hr = frame("0210a1");
    public static final byte[] SZ_language = frame("021040");
    public static final byte[] SZ_synchronizeWomen = frame("0210700a00");
    public static final byte[] SZ_GET_on_BleDist = frame("0210c0010001");
    public static final byte[] SZ_GET_off_BleDist = frame("0210c0010000");
    public static final byte[] SZ_Delect_dev = frame("0210500000");
    public static final byte[] SZ_Restore_factory = frame("0210e00000");
    public static final byte[] SZ_JL_init = frame("0210f00000");

    // Measurements, under the tags of the health records they produce: start 01, stop 00.
    public static final byte[] SZ_GET_HrStart = frame("031001010001");
    public static final byte[] SZ_GET_HrStop = frame("031001010000");
    public static final byte[] SZ_GET_O2Start = frame("031002010001");
    public static final byte[] SZ_GET_O2Stop = frame("031002010000");
    public static final byte[] SZ_GET_BlStart = frame("031003010001");
    public static final byte[] SZ_GET_BlStop = frame("031003010000");
    public static final byte[] SZ_GET_BsStart = frame("031005010001");
    public static final byte[] SZ_GET_BsStop = frame("031005010000");
    public static final byte[] SZ_GET_TempStart = frame("031006010001");
    public static final byte[] SZ_GET_TempStop = frame("031006010000");
    public static final byte[] SZ_GET_PrStart = frame("031007010001");
    public static final byte[] SZ_GET_PrStop = frame("031007010000");

    // Controls.
    public static final byte[] SZ_Open_Camera = frame("061010010001");
    public static final byte[] SZ_Close_Camera = frame("061010010000");
    public static final byte[] SZ_Find_Devices = frame("0610020000");
    public static final byte[] SZ_GET_off_Breathe = frame("061030010000");

    // Workouts: [sport 1-6][command 1 start, 2 pause, 3 continue, 4 end].
    public static final byte[] SZ_GET_RUNOUT = frame("04100102000101");
    public static final byte[] SZ_GET_STOPRUNOUT = frame("04100102000102");
    public static final byte[] SZ_GET_CTNRUNOUT = frame("04100102000103");
    public static final byte[] SZ_GET_DISTRUNOUT = frame("04100102000104");
    public static final byte[] SZ_GET_WALKOUT = frame("04100102000201");
    public static final byte[] SZ_GET_STOPWALKOUT = frame("04100102000202");
    public static final byte[] SZ_GET_CTNWALKOUT = frame("04100102000203");
    public static final byte[] SZ_GET_DISTWALKOUT = frame("04100102000204");
    public static final byte[] SZ_GET_RUNIN = frame("04100102000301");
    public static final byte[] SZ_GET_STOPRUNIN = frame("04100102000302");
    public static final byte[] SZ_GET_CTNRUNIN = frame("04100102000303");
    public static final byte[] SZ_GET_DISTRUNIN = frame("04100102000304");
    public static final byte[] SZ_GET_WALKIN = frame("04100102000401");
    public static final byte[] SZ_GET_STOPWALKIN = frame("04100102000402");
    public static final byte[] SZ_GET_CTNWALKIN = frame("04100102000403");
    public static final byte[] SZ_GET_DISTWALKIN = frame("04100102000404");
    public static final byte[] SZ_GET_RADEOUT = frame("04100102000501");
    public static final byte[] SZ_GET_STOPRADEOUT = frame("04100102000502");
    public static final byte[] SZ_GET_CTNRADEOUT = frame("04100102000503");
    public static final byte[] SZ_GET_DISTRADEOUT = frame("04100102000504");
    public static final byte[] SZ_GET_FREE = frame("04100102000601");
    public static final byte[] SZ_GET_STOPFREE = frame("04100102000602");
    public static final byte[] SZ_GET_CTNFREE = frame("04100102000603");
    public static final byte[] SZ_GET_DISTFREE = frame("04100102000604");
}
