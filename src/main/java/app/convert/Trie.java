/*
 * Prefix tree that maps strings to values; it is built by addWord and walked from root.
 */
package app.convert;

public class Trie<T> {
	// 根节点
	public TrieNode<T> root = new TrieNode<T>(' ');

	/**
	 * Null or empty words are ignored, and re-adding a word replaces its value. Each new node's
	 * depth is its parent's plus one, so a word's last node has a depth equal to the word's
	 * length.
	 */
	public void addWord(String word, T value) {
		if (word == null) {
			return;
		}
		char[] charArray = word.toCharArray();
		if (charArray.length < 1) {
			return;
		}

		TrieNode<T> current = root;
		TrieNode<T> leaf;
		for (int i = 0; i < charArray.length; i++) {
			leaf = current.getChild(charArray[i]);
			if (leaf == null) {	// 新的子节点
				leaf = new TrieNode<T>(charArray[i]);

				leaf.depth = current.depth + 1;
				current.children.put(charArray[i], leaf);
			} 
			current = leaf;
		}
		current.terminal = true;
		current.value = value;
		// 一旦遍历完了当前词所有节点，就将该节点的terminal值设为true，表示该节点是一个词终止，并设置值
	}
}
