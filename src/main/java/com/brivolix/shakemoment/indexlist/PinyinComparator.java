package com.brivolix.shakemoment.indexlist;

import java.util.Comparator;

import com.brivolix.shakemoment.bean.ContactsBean;

/**
 * 通讯录排序：按拼音首字母 A-Z 排列，"#"(非字母开头)排在最后；
 * 同一字母下按昵称的全拼排列
 */
public class PinyinComparator implements Comparator<ContactsBean> {

	private final CharacterParser characterParser = CharacterParser.getInstance();

	@Override
	public int compare(ContactsBean o1, ContactsBean o2) {
		int rank1 = rank(o1.getSortLetters());
		int rank2 = rank(o2.getSortLetters());
		if (rank1 != rank2) {
			return rank1 < rank2 ? -1 : 1;
		}
		int result = letters(o1).compareTo(letters(o2));
		if (result != 0) {
			return result;
		}
		return characterParser.getSelling(o1.getFriend_nick_name())
				.compareToIgnoreCase(characterParser.getSelling(o2.getFriend_nick_name()));
	}

	/** "@"排最前，字母居中，"#"及其它排最后 */
	private static int rank(String sortLetters) {
		if ("@".equals(sortLetters)) {
			return 0;
		}
		if (sortLetters != null && sortLetters.matches("[A-Z]")) {
			return 1;
		}
		return 2;
	}

	private static String letters(ContactsBean cb) {
		return cb.getSortLetters() == null ? "" : cb.getSortLetters();
	}
}
