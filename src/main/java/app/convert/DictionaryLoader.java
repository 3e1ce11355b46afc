/*
 * Reads a UTF-8 classpath resource of key=value lines into a ChineseConverter. One-character pairs
 * go into a character map, and every other pair goes into a trie whose longest key sets the
 * converter's window. reverse swaps which side is the key.
 */
package app.convert;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

// 解析字典文件
public class DictionaryLoader {

	public static final Charset utf8Charset = Charset.forName("UTF-8");

	/**
	 * Blank lines, lines starting with # and lines without = are skipped, and a later duplicate
	 * key replaces the earlier value. Any exception while reading is printed, and the converter is
	 * built from the entries read before it.
	 */
	public static ChineseConverter loadDictionary(String dictPath, boolean reverse) {
		Map<Character, Character> charMap = new HashMap<Character, Character>(8192);
		Trie<String> dict = new Trie<String>();
		// Starts at 2 and grows to the longest trie word seen (the left-hand side, or the right-hand
		// side with reverse), which sizes the converter's lookahead.
		int maxLength = 2;
		BufferedReader br = null;
		try {
            ClassLoader classLoader = DictionaryLoader.class.getClassLoader();
            InputStream ins = classLoader.getResourceAsStream(dictPath);
            BufferedInputStream bis = new BufferedInputStream(ins);
            br = new BufferedReader(new InputStreamReader(bis, utf8Charset));
			String line;

			while ((line = br.readLine()) != null) {
				if (line.length() == 0) {
					continue;
				}
				if (line.startsWith("#")) {// 排除注释
					continue;
				}

				// Splits at the first = only, so "a=b=c" gives key "a" and value "b=c".
				String[] pair = split(line, "=");
				if (pair.length < 2) {// 排除不含分隔符的行
					continue;
				}
				if (reverse) {
					// Example with reverse: the line "ab=x" adds the word "x" to the trie, mapped
					// to "ab", because one side is longer than one character.
					if (pair[0].length() == 1 && pair[1].length() == 1) {
						charMap.put(pair[1].charAt(0), pair[0].charAt(0));
					} else {
						maxLength = Math.max(pair[1].length(), maxLength);
						dict.addWord(pair[1], pair[0]);
					}

				} else {
					if (pair[0].length() == 1 && pair[1].length() == 1) {
						charMap.put(pair[0].charAt(0), pair[1].charAt(0));
					} else {
						maxLength = Math.max(pair[0].length(), maxLength);
						dict.addWord(pair[0], pair[1]);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return new ChineseConverter(dictPath, charMap, dict, maxLength);
	}

	/**
	 * 分割字符串
	 * @param str 待分割的字符串
	 * @param spearator 分割符号
	 */
	public static String[] split(String str, String spearator) {
		// The value starts one character past the separator's index, which fits the one-character
		// = used by loadDictionary. Without a separator, a one-element array holds the whole
		// string.
		String[] pair;
		int index = str.indexOf(spearator);
		if (index < 0) {
			pair = new String[1];
			pair[0] = str;
		} else {
			pair = new String[2];
			pair[0] = str.substring(0, index);
			pair[1] = str.substring(index + 1);
		}
		return pair;
	}
}
