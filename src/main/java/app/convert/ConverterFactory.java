/*
 * Lazily creates one shared factory and caches one ChineseConverter per supported type key, so
 * each dictionary resource is loaded at most once per factory.
 */
package app.convert;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConverterFactory {
	public static volatile ConverterFactory instance;

	// Define cache to speed up
	public Map<String, ChineseConverter> cache = new ConcurrentHashMap<String, ChineseConverter>(8, 1f);

	/**
	 * Uses double-checked locking; the volatile field makes the fully built instance visible to
	 * other threads.
	 */
	public static ConverterFactory getInstance() {
		if (instance == null) {
			synchronized (ConverterFactory.class) {
				if (instance == null) {
					instance = new ConverterFactory();
				}
			}
		}
		return instance;
	}

	/**
	 * A cache miss rechecks under the factory lock, so concurrent callers share one load. Keys
	 * other than CTOTW, CTOHK and TWTOC throw IllegalArgumentException.
	 */
	public ChineseConverter getConverter(String type) {
		ChineseConverter converter = cache.get(type);
		if (converter == null) {
			synchronized (this) {
				converter = cache.get(type);
				if (converter != null) {
					return converter;
				}
				String dict;
				switch (type) {
					case "CTOTW":
						dict = "ctotw.txt";		// 简->繁
						break;
					case "CTOHK":
						dict = "ctohk.txt";		// 简->港
						break;
					case "TWTOC":
						dict = "twtoc.txt";		// 繁->简
						break;
					default:
						throw new IllegalArgumentException("no support" + type);
				}
				converter = DictionaryLoader.loadDictionary(dict, false);
				cache.put(type, converter);
			}

		}
		return converter;
	}

}
