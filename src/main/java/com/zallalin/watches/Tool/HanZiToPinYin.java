package com.zallalin.watches.Tool;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to pinyin through pinyin4j, for sorting contacts by initial and for showing Chinese
 * place names in Latin letters. Characters without a reading (Latin letters, digits) stay as they are.
 */
public class HanZiToPinYin {

    /**
     * Pinyin of every character, without tones; type 1 capitalises each syllable ("张三" gives
     * "ZhangSan"), any other type leaves it lower case ("zhangsan").
     */
    public static String getPinYinAllChar(String zhongwen, int type) {
        if (zhongwen == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder builder = new StringBuilder();
        for (char c : zhongwen.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings == null || readings.length == 0) {
                builder.append(c);
            } else if (type == 1) {
                builder.append(Character.toUpperCase(readings[0].charAt(0))).append(readings[0].substring(1));
            } else {
                builder.append(readings[0]);
            }
        }
        return builder.toString();
    }
}
