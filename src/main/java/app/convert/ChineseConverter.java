/*
 * Converts text in a greedy longest-match pass. At each position it looks for the longest trie
 * word inside a maxLength-character window and writes that word's replacement. If no word starts
 * there, it maps one character through charMap or copies it unchanged. convert runs convertStream
 * over in-memory streams, and DictionaryLoader supplies the map, trie and window size.
 */
package app.convert;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

// 按字典转换文字
public class ChineseConverter {
	public Map<Character, Character> charMap = null;
	public Trie<String> dictionary = null;
	/**
	 * Lookahead window in characters; it also sizes the pushback buffer. It must be at least the
	 * length of the longest trie word, or longer words can never reach their terminal node.
	 */
	public int maxLength = 2;

	public ChineseConverter(String dictPath, Map<Character, Character> charMap, Trie<String> dict, int maxLen) {
		super();
		this.charMap = charMap;
		this.dictionary = dict;
		this.maxLength = maxLen;
	}

	public String convert(String str) {
		Reader reader = new StringReader(str);
		Writer writer = new StringWriter();
		try {
			convertStream(reader, writer);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}

	public void convertStream(Reader reader, Writer writer) throws IOException {
		BufferedReader bufReader = new BufferedReader(reader);
		PushbackReader pushbackReader = new PushbackReader(bufReader, this.maxLength); // 用于退回指定文字信息
		char[] charsBuf = new char[this.maxLength];

		int charsCount;
		while ((charsCount = pushbackReader.read(charsBuf)) != -1) {
			// charBuf会自动改变
			int charIndex = 0;
			TrieNode<String> matchedNode = null;
			TrieNode<String> node = dictionary.root;
			while (charIndex < charsCount) {
				node = node.getChild(charsBuf[charIndex]);
				if (node == null) {
					break;
				}
				if (node.terminal) {
					matchedNode = node;
				}
				charIndex++;
			}

			// Example with maxLength 3 and the word "AB": reading "ABC" matches "AB" at depth 2,
			// writes its value and pushes "C" back for the next round. If "A" were also a word,
			// "AB" would still win.
			if (matchedNode != null) {
				String word = matchedNode.value;
				int wordLength = matchedNode.depth;
				writer.write(word);
				// unread退回未执行的信息
				pushbackReader.unread(charsBuf, wordLength, charsCount - wordLength);
			} else {
				// No word starts here, so the whole window is pushed back, and one character is
				// consumed and mapped if charMap has an entry for it.
				pushbackReader.unread(charsBuf, 0, charsCount);
				char c = (char) pushbackReader.read();

				Character mappedChar = charMap.get(c);
				if (mappedChar != null) {
					c = mappedChar;
				}
				writer.write(c);
			}
		}
	}

}
