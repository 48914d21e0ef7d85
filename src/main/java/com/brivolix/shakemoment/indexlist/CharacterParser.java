package com.brivolix.shakemoment.indexlist;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import com.base.utility.LogCat;

/**
 * 汉字转拼音(用于通讯录按首字母排序)。汉字转为小写、不带声调的全拼，其它字符原样保留，
 * 如 "张三abc" -> "zhangsanabc"
 */
public class CharacterParser {

	private static final String TAG = "CharacterParser";

	private static CharacterParser characterParser;

	/** 拼音输出格式：小写、无声调、ü写作v */
	private final HanyuPinyinOutputFormat format;

	private CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized CharacterParser getInstance() {
		if (characterParser == null) {
			characterParser = new CharacterParser();
		}
		return characterParser;
	}

	/**
	 * 单个汉字转拼音(多音字取第一个读音)
	 * @return 拼音，不是汉字时返回 null
	 */
	private synchronized String convert(char ch) {
		try {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(ch, format);
			if (pinyins != null && pinyins.length > 0) {
				return pinyins[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			LogCat.e(TAG, "convert: " + e.getMessage());
		}
		return null;
	}

	/**
	 * 词组转拼音：汉字转为拼音，其它字符原样保留
	 * @param chs 词组
	 * @return 拼音串，chs为null时返回空串
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char ch = chs.charAt(i);
			String pinyin = ch > 127 ? convert(ch) : null;
			if (pinyin != null) {
				buffer.append(pinyin);
			} else {
				buffer.append(ch);
			}
		}
		return buffer.toString();
	}
}
