/*
 * Trie node holding one character, its children keyed by character and, when terminal, the value
 * of the word that ends here.
 */
package app.convert;

import java.util.HashMap;
import java.util.Map;

public class TrieNode<T> {
	public char character;
	// 深度代表匹配到的词的长度，以判断匹配了多少位后退一步
	public int depth = 0;
	public boolean terminal;
	public T value;

	public Map<Character, TrieNode<T>> children;

	public TrieNode(char c) {
		super();
		this.character = c;
		this.children = new HashMap<Character, TrieNode<T>>();
	}

	public TrieNode<T> getChild(char c) {
		return children.get(c);
	}

	/**
	 * Prints the character, followed by ":" and the value when one is set.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(String.valueOf(character));
		if (value != null) {
			builder.append(":").append(value);
		}
		return builder.toString();
	}
}
