/*
 * Holds one bookshelf entry: book details, reading progress and list-display flags, all in public
 * fields. The getters and setters only read or write those fields. Instances can be passed between
 * Android components as a Parcelable. writeToParcel writes every field in one fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. A field added,
 * removed or moved must change both methods the same way, or every later value is read from the
 * wrong position.
 */
package com.gallarex.booker.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 书架实体对象
 * 里面有一些参数不是必须
 */

public class SelfBook implements Parcelable{


    public String _id;
    public String xsDesc;

    /**
     * The empty-string defaults here and on path, readTime and upTime apply only after the
     * no-argument constructor. The other two constructors overwrite them with whatever was passed
     * or parcelled, including null.
     */
    public String putFirstTime = "";
    /**
     * These two flags are parcelled like the book data, so their state survives a trip to another
     * component.
     */
    public boolean isChecked = false;
    public boolean showCheckBox = false;

    public String path = "";
    public String bookName;
    public boolean hasCp;

    public boolean isInFirst = false;
    public int views;
    /**
     * A double, so it is parcelled with writeDouble and readDouble; swapping it to an int would
     * need both methods changed.
     */
    public double praise;
    public String lastChapter;
    public String author;
    public String cover;

    public String readTime = "";
    /**
     * A long, unlike the int counters around it, and parcelled with writeLong.
     */
    public long readMills;
    public String upTime = "";
    public int chapterSum; //章节总数量
    public int readedCha; //当前阅读的章节编号
    public int currChar = 0; //当前阅读的位置 字
    public int currPage = 0; //当前阅读的页数

    public String currChaName;
    public boolean isAppend;
    public boolean existUpdate;
    /**
     * getIsReaded and setIsReaded also read and write this same field.
     */
    public boolean hasLookBefore;
    public int correctTotalCount;
    /**
     * Starts at 1 for a new object, while the other int fields start at 0.
     */
    public int readChapter = 1;


    /**
     * Leaves every field at its declared default: strings without an initialiser are null,
     * booleans false, and readChapter is 1.
     */
    public SelfBook() {
    }

    /**
     * Copies each argument into the field of the same name with no checks. The arguments follow
     * the field declaration order, which is also the parcel order.
     */
    public SelfBook(String _id, String xsDesc, String putFirstTime, boolean isChecked, boolean showCheckBox, String path, String bookName, boolean hasCp, boolean isInFirst, int views, double praise, String lastChapter, String author, String cover, String readTime, long readMills, String upTime, int chapterSum, int readedCha, int currChar, int currPage, String currChaName, boolean isAppend, boolean existUpdate, boolean hasLookBefore, int correctTotalCount, int readChapter) {
        this._id = _id;
        this.xsDesc = xsDesc;
        this.putFirstTime = putFirstTime;
        this.isChecked = isChecked;
        this.showCheckBox = showCheckBox;
        this.path = path;
        this.bookName = bookName;
        this.hasCp = hasCp;
        this.isInFirst = isInFirst;
        this.views = views;
        this.praise = praise;
        this.lastChapter = lastChapter;
        this.author = author;
        this.cover = cover;
        this.readTime = readTime;
        this.readMills = readMills;
        this.upTime = upTime;
        this.chapterSum = chapterSum;
        this.readedCha = readedCha;
        this.currChar = currChar;
        this.currPage = currPage;
        this.currChaName = currChaName;
        this.isAppend = isAppend;
        this.existUpdate = existUpdate;
        this.hasLookBefore = hasLookBefore;
        this.correctTotalCount = correctTotalCount;
        this.readChapter = readChapter;
    }

    /**
     * Must read in exactly the order writeToParcel writes, because a Parcel stores no field names.
     * A boolean comes back from one byte, and any non-zero byte counts as true.
     */
    public SelfBook(Parcel in) {
        _id = in.readString();
        xsDesc = in.readString();
        putFirstTime = in.readString();
        isChecked = in.readByte() != 0;
        showCheckBox = in.readByte() != 0;
        path = in.readString();
        bookName = in.readString();
        hasCp = in.readByte() != 0;
        isInFirst = in.readByte() != 0;
        views = in.readInt();
        praise = in.readDouble();
        lastChapter = in.readString();
        author = in.readString();
        cover = in.readString();
        readTime = in.readString();
        readMills = in.readLong();
        upTime = in.readString();
        chapterSum = in.readInt();
        readedCha = in.readInt();
        currChar = in.readInt();
        currPage = in.readInt();
        currChaName = in.readString();
        isAppend = in.readByte() != 0;
        existUpdate = in.readByte() != 0;
        hasLookBefore = in.readByte() != 0;
        correctTotalCount = in.readInt();
        readChapter = in.readInt();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds SelfBook objects from a
     * parcel. createFromParcel just calls the Parcel constructor.
     */
    public static final Creator<SelfBook> CREATOR = new Creator<SelfBook>() {
        @Override
        public SelfBook createFromParcel(Parcel in) {
            return new SelfBook(in);
        }

        @Override
        public SelfBook[] newArray(int size) {
            // Returns an array of the requested length with every slot null, which the Parcelable
            // contract allows.
            return new SelfBook[size];
        }
    };

    public String getPutFirstTime() {
        return putFirstTime;
    }

    public void setPutFirstTime(String putFirstTime) {
        this.putFirstTime = putFirstTime;
    }

    public String getCurrChaName() {
        return currChaName;
    }

    public void setCurrChaName(String currChaName) {
        this.currChaName = currChaName;
    }

    public boolean getIsAppend() {
        return this.isAppend;
    }

    public void setIsAppend(boolean isAppend) {
        this.isAppend = isAppend;
    }


    public boolean getExistUpdate() {
        return existUpdate;
    }

    public void setExistUpdate(boolean existUpdate) {
        this.existUpdate = existUpdate;
    }

    public int getReadChapter() {
        return readChapter;
    }

    public void setReadChapter(int readChapter) {
        this.readChapter = readChapter;
    }

    public int getCorrectTotalCount() {
        return correctTotalCount;
    }

    public void setCorrectTotalCount(int correctTotalCount) {
        this.correctTotalCount = correctTotalCount;
    }

    public boolean getHasLookBefore() {
        return hasLookBefore;
    }

    public void setHasLookBefore(boolean hasLookBefore) {
        this.hasLookBefore = hasLookBefore;
    }

    public long getReadMills() {
        return readMills;
    }

    public void setReadMills(long readMills) {
        this.readMills = readMills;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getCurrChar() {
        return currChar;
    }

    public void setCurrChar(int currChar) {
        this.currChar = currChar;
    }

    public int getReadedCha() {
        return readedCha;
    }

    public void setReadedCha(int readedCha) {
        this.readedCha = readedCha;
    }

    public int getChapterSum() {
        return chapterSum;
    }

    public void setChapterSum(int chapterSum) {
        this.chapterSum = chapterSum;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getXsDesc() {
        return xsDesc;
    }

    public void setXsDesc(String xsDesc) {
        this.xsDesc = xsDesc;
    }


    public String getReadTime() {
        return readTime;
    }


    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }


    public String getUpTime() {
        return upTime;
    }


    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }


    public boolean getIsChecked() {
        return isChecked;
    }


    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }


    public String getBookName() {
        return bookName;
    }


    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean getHasCp() {
        return hasCp;
    }

    public void setHasCp(boolean hasCp) {
        this.hasCp = hasCp;
    }

    /**
     * Returns hasLookBefore, so it always agrees with getHasLookBefore.
     */
    public boolean getIsReaded() {
        return hasLookBefore;
    }

    /**
     * Writes hasLookBefore, so getHasLookBefore sees the change too.
     */
    public void setIsReaded(boolean isReaded) {
        this.hasLookBefore = isReaded;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public double getPraise() {
        return this.praise;
    }

    public void setPraise(double praise) {
        this.praise = praise;
    }

    public boolean getIsInFirst() {
        return this.isInFirst;
    }

    public void setIsInFirst(boolean isInFirst) {
        this.isInFirst = isInFirst;
    }

    public boolean getShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; every field is a plain string, number
        // or boolean.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 27 fields in declaration order, and flags are ignored. Strings go through
        // writeString, which also handles null, so a null name or path is restored as null.
        dest.writeString(_id);
        dest.writeString(xsDesc);
        dest.writeString(putFirstTime);
        // A boolean is written as one byte, 1 for true and 0 for false, matching the != 0 test in
        // the Parcel constructor.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (showCheckBox ? 1 : 0));
        dest.writeString(path);
        dest.writeString(bookName);
        dest.writeByte((byte) (hasCp ? 1 : 0));
        dest.writeByte((byte) (isInFirst ? 1 : 0));
        dest.writeInt(views);
        dest.writeDouble(praise);
        dest.writeString(lastChapter);
        dest.writeString(author);
        dest.writeString(cover);
        dest.writeString(readTime);
        dest.writeLong(readMills);
        dest.writeString(upTime);
        dest.writeInt(chapterSum);
        dest.writeInt(readedCha);
        dest.writeInt(currChar);
        dest.writeInt(currPage);
        // currChaName sits between the int counters and the last three booleans. The reader
        // expects a string at exactly this spot.
        dest.writeString(currChaName);
        dest.writeByte((byte) (isAppend ? 1 : 0));
        dest.writeByte((byte) (existUpdate ? 1 : 0));
        dest.writeByte((byte) (hasLookBefore ? 1 : 0));
        dest.writeInt(correctTotalCount);
        dest.writeInt(readChapter);
    }
}
