// Stand-in book server (replacement of the app's remote API): the data it serves, read from stubs/data/books.json,
// and the lookups, filters and sorts the endpoints run on it.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookData {
    /**
     * The request's gender number is the index here: 0 male, 1 female.
     */
    public static final List<String> GENDERS = Arrays.asList("male", "female");

    public List<Book> books;
    public Map<String, List<Category>> categories;
    public Map<String, JsonArray> tagGroups;
    public Map<String, String> shuku;
    public JsonArray rankings;
    public Map<String, List<Banner>> banners;
    public Map<String, List<String>> keywords;
    public Map<String, List<String>> starters;
    public JsonArray reportSets;
    public JsonArray reportBook;
    public JsonObject config;
    public List<String> uninstall;
    public Map<String, String> pages;

    public static class Book {
        public String _id;
        public String bookName;
        public String author;
        public String gender;
        public String category;
        public String minor;
        public List<String> tag;
        public double star;
        public int readSum;
        /**
         * The app shows 1 as finished and anything else as ongoing.
         */
        public int isFinish;
        public String created;
        public String updated;
        public String color;
        public String intro;
        public List<Chapter> chapters;

        public int wordSum() {
            int sum = 0;
            for (Chapter c : chapters) {
                sum += c.body.length();
            }
            return sum;
        }

        public String lastChapter() {
            return chapters.get(chapters.size() - 1).t;
        }
    }

    public static class Chapter {
        public String t;
        public String body;
    }

    public static class Category {
        public String major;
        public List<String> mins;
        public String color;
    }

    public static class Banner {
        public String url;
        public int type;
        public String color;
    }

    /**
     * Traditional-to-simplified characters from the app's dictionary (class path twtoc.txt, "繁=简" lines), so
     * that a query typed or shown in Traditional script matches the Simplified data. Empty without the file.
     */
    public final Map<Character, Character> fold = new HashMap<>();

    public static BookData load(String path) throws IOException {
        BookData data;
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            // Gson reads leniently, so the file may start with // comments.
            data = new Gson().fromJson(in, BookData.class);
        }
        InputStream dict = BookData.class.getClassLoader().getResourceAsStream("twtoc.txt");
        if (dict != null) {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(dict, StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    if (line.length() == 3 && line.charAt(1) == '=') {
                        data.fold.put(line.charAt(0), line.charAt(2));
                    }
                }
            }
        }
        return data;
    }

    public String fold(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toLowerCase().toCharArray()) {
            Character t = fold.get(c);
            sb.append(t == null ? c : t);
        }
        return sb.toString();
    }

    public Book book(String id) {
        for (Book b : books) {
            if (b._id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    public List<Book> byGender(int gender) {
        List<Book> list = new ArrayList<>();
        for (Book b : books) {
            if (b.gender.equals(GENDERS.get(gender))) {
                list.add(b);
            }
        }
        return list;
    }

    /**
     * Books whose name or author contains the query, in data order; none for a blank query.
     */
    public List<Book> search(String query) {
        List<Book> list = new ArrayList<>();
        String q = fold(query.trim());
        if (q.isEmpty()) {
            return list;
        }
        for (Book b : books) {
            if (fold(b.bookName).contains(q) || fold(b.author).contains(q)) {
                list.add(b);
            }
        }
        return list;
    }

    /**
     * A new sorted list: hot by readers, star by rating, finish only finished books by readers, new by first
     * publication, update by last update; null for an unknown sort.
     */
    public static List<Book> sort(List<Book> books, String sort) {
        Comparator<Book> order;
        List<Book> list = new ArrayList<>(books);
        if ("hot".equals(sort) || "finish".equals(sort)) {
            order = (a, b) -> b.readSum - a.readSum;
        } else if ("star".equals(sort)) {
            order = (a, b) -> Double.compare(b.star, a.star);
        } else if ("new".equals(sort)) {
            order = (a, b) -> b.created.compareTo(a.created);
        } else if ("update".equals(sort)) {
            order = (a, b) -> b.updated.compareTo(a.updated);
        } else {
            return null;
        }
        if ("finish".equals(sort)) {
            list.removeIf(b -> b.isFinish != 1);
        }
        Collections.sort(list, order);
        return list;
    }

    /**
     * The slice from start, at most limit long; null for a negative start or a limit below 1.
     */
    public static <T> List<T> page(List<T> list, int start, int limit) {
        if (start < 0 || limit < 1) {
            return null;
        }
        int from = Math.min(start, list.size());
        return new ArrayList<>(list.subList(from, from + Math.min(limit, list.size() - from)));
    }
}
