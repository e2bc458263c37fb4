/*
 * Turns Chinese text into pinyin strings with the pinyin4j library: full uppercase toneless
 * spellings, or the first letter of each character's spelling. Before the full spelling is built,
 * a leading word that matches a key in a bundled properties file is swapped for that key's value.
 * For characters with more than one reading, the first reading pinyin4j returns is always used.
 * The static buffer is shared: the two methods that write to it clear it before each use.
 */
package com.android.develop.common;

import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtils {
  /**
   * Absolute classpath path, since it starts with a slash; diffPro reopens and reloads it on every
   * call.
   */
  private static String path = "/assets/pinyin.properties";
  /**
   * Because `toString` copies the contents, a string already returned is unchanged when a later
   * call resets the buffer.
   */
  public static StringBuffer sb = new StringBuffer();
  /**
   *获取汉字字符串的全拼
   * @param inputString
   * @return
   */
  public static String getPinYin(String inputString) {
    HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
    format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
    format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    format.setVCharType(HanyuPinyinVCharType.WITH_V);
    String output = "";
    // The literal text "null" is handled like a missing value and returned as "null"; null or
    // empty input returns "".
    if(inputString != null && inputString.length() > 0 && !"null".equals(inputString)){
      // 先按配置纠正开头的词语
      inputString = diffPro(inputString);
      // Trimming happens after diffPro, so input with leading spaces never matches a correction
      // key.
      char[] input = inputString.trim().toCharArray();
      try {
        for (int i = 0; i < input.length; i++) {
          // Only characters in U+4E00–U+9FA5 are converted; everything else is copied as is,
          // including the space that diffPro inserts. For example, "北京1" gives "BEIJING1".
          if (java.lang.Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
            String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
            output += temp[0];
          }else
            output += java.lang.Character.toString(input[i]);
        }
      } catch (BadHanyuPinyinOutputFormatCombination e) {
        e.printStackTrace();
      }
    }else{
      if ("null".equals(inputString))
        return "null";
      else
        return "";
    }
    return output;
  }


  /**
   * 内部纠正的词语
   * @param inputString
   * @return
   */
  private static String diffPro(String inputString){
    // 需要处理的字符
    Properties prop = new Properties();
    try {
      InputStreamReader is = new InputStreamReader(PinYinUtils.class.getResourceAsStream(path),"utf-8");
      prop.load(is);
      is.close();
      // `Properties` keys are typed as `Object`, so the raw double cast views them as strings.
      // Iteration order is not fixed, so when two keys both prefix the input, the one applied is
      // not determined.
      Set<String> names = (Set<String>) (Set) prop.keySet();
      for(String name:names){
        if(inputString.startsWith(name)){
          String tempNames = inputString.substring(name.length(), inputString.length());
          // For example, key "ab" with value "X" turns "abc" into "X c".
          return prop.getProperty(name) + " " + tempNames;
        }
      }
    } catch (Exception e) {
      // A missing resource or a read failure lands here, and the input is returned unchanged.
      e.printStackTrace();
    }
    return inputString;
  }

  /**
   * 获取汉字串拼音首字母
   * @param chines
   * @return
   */
  public static String getPinYinHeadChar(String chines){
    sb.setLength(0);
    char[] chars = chines.toCharArray();
    HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
    format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    for(int i=0;i<chars.length;i++){
      // Any character above 128 is treated as Chinese. If pinyin4j has no reading for it, the
      // resulting exception is caught and the character is left out of the result.
      if(chars[i]>128){
        try {
          sb.append(PinyinHelper.toHanyuPinyinStringArray(chars[i], format)[0].charAt(0));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }else{
        sb.append(chars[i]);
      }
    }
    return sb.toString();
  }

  /**
   * 获取单个汉字串拼音首字母
   * @param str
   * @return
   */
  public static String getPinYinFirstLetter(String str){
    sb.setLength(0);
    // An empty string throws here, so the input must hold at least one character.
    char word = str.charAt(0);
    // This uses the default format, so readings are lowercase with tone digits. For '张', "zhang1"
    // gives "z". For a non-Han character the result is null, and the character itself is used.
    String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
    if(pinyinArray != null){
      sb.append(pinyinArray[0].charAt(0));
    }else{
      sb.append(word);
    }
    return sb.toString();
  }

  /**
   * 将字符串中的中文转化为拼音首字母,其他字符不变
   *
   * @param inputString
   * @return
   */
  public static String converterToFirstSpell(String inputString) {
    char[] input = inputString.toCharArray();
    HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
    format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
    format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    String output = "";
    for (int i = 0; i < input.length; i++) {
      if (input[i] > 128) {
        String[] temp = null;
        try {
          temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
          // Unlike in getPinYinHeadChar, a character above 128 with no reading is kept unchanged
          // here rather than dropped.
          if (temp != null)
            output += temp[0].charAt(0);
          else
            output += java.lang.Character.toString(input[i]);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
          e.printStackTrace();
        }

      } else
        output += java.lang.Character.toString(input[i]);
    }
    return output;
  }




}
