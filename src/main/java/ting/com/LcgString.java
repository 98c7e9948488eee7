/*
 * Wraps a String built by any of String's constructors and orders it against plain Strings.
 * Equality and hashing depend only on the wrapped text, and toString returns it unchanged.
 */
package ting.com;

import java.io.UnsupportedEncodingException;

public class LcgString implements Comparable<String> {
	private String str;

	public LcgString() {
		str = new String();
	}

	public LcgString(String original) {
		str = new String(original);
	}

	public LcgString(char[] value) {
		str = new String(value);
	}

	public LcgString(char[] value, int offset, int count) {
		str = new String(value, offset, count);
	}

	public LcgString(int[] codePoints, int offset, int count) {
		str = new String(codePoints, offset, count);
	}

	/**
	 * Mirrors String's deprecated constructor, which uses hibyte as the upper byte of each char.
	 */
	@Deprecated
	public LcgString(byte[] ascii, int hibyte, int offset, int count) {
		str = new String(ascii, hibyte, offset, count);
	}

	@Deprecated
	public LcgString(byte[] ascii, int hibyte) {
		str = new String(ascii, hibyte);
	}

	public LcgString(byte[] data, int offset, int byteCount, String charsetName)
			throws UnsupportedEncodingException {
		str = new String(data, offset, byteCount, charsetName);
	}

	public LcgString(byte[] data, String charsetName)
			throws UnsupportedEncodingException {
		str = new String(data, charsetName);
	}

	public LcgString(byte[] data, int offset, int byteCount) {
		str = new String(data, offset, byteCount);
	}

	public LcgString(byte[] data) {
		str = new String(data);
	}

	public LcgString(StringBuffer stringBuffer) {
		str = new String(stringBuffer);
	}

	public LcgString(StringBuilder stringBuilder) {
		str = new String(stringBuilder);
	}

	/**
	 * Compares char by char over the shorter length, then by length. "abc" against "abd" gives
	 * 'c'-'d' = -1; "ab" against "abc" gives 2-3 = -1. A null argument throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(String anotherString) {
		int len1 = str.length();
		int len2 = anotherString.length();
		int lim = Math.min(len1, len2);
		char v1[] = str.toCharArray();
		char v2[] = anotherString.toCharArray();

		int k = 0;
		while (k < lim) {
			char c1 = v1[k];
			char c2 = v2[k];
			if (c1 != c2) {
				return c1 - c2;
			}
			k++;
		}
		return len1 - len2;
	}

	@Override
	public String toString(){
		return str;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((str == null) ? 0 : str.hashCode());
		return result;
	}

	/**
	 * Only another LcgString can be equal; a String with the same text is not, even though
	 * compareTo returns 0 for it.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LcgString other = (LcgString) obj;
		if (str == null) {
			if (other.str != null)
				return false;
		} else if (!str.equals(other.str))
			return false;
		return true;
	}
}
