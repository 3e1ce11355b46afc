/*
 * Parcelable record of a book on the shelf. It holds identity, reading progress, timestamps,
 * update status and list UI flags, so it can be passed through `Intent`s and `Bundle`s. The only
 * constructor rebuilds an instance from a `Parcel`, and `writeToParcel` writes every instance
 * field. The two must keep the same field order and types, because a `Parcel` carries no field
 * names. If one side changes, every later field is read from the wrong bytes.
 */
package com.gallarex.booker.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryBook implements Parcelable {
    public long readMills;  //阅读的累计时长
    public String _id;
    public String bookName;
    public String author;
    public String cover;
    public String intro;
    public boolean hasCp ;//标志是否有连载
    public int zjCount;  //章节总数
    public int readedCha; //阅读到第几章
    public int currChar;//当前的章节
    public int currPage;  //现在的页面
    public int views; //阅读次数
    public double star; //书籍的评分
    public String lastZj; //最近的章节
    /**
     * Field initializers run before the constructor body, and that body overwrites every instance
     * field from the parcel. These defaults therefore never survive unparceling. A string written
     * as null also comes back as null, not "".
     */
    public String putFirstTime="";//第一次放入
    public String readTime="";//最终阅读的时间
    public String upTime="";//网络刷新的时间
    public String currChaName;
    public boolean isChecked = false;//标志是否被勾选了
    public boolean showCheckBox= false;  //标志来展现checkbox图标
    public boolean isInFirst = false;  //刚进架子是否在首页的第一
    public int correctChaCount; //当前本地的章节数目
    public boolean isAppend ;  //阅读时追加进来的，而不是已经从书柜里面读到了
    public boolean hasUpdate ;//是否有新升级

    public String path = "";//本地路径

    public int zjRead = ZJ_LOCAL; //状态

    //阅读状况数据

    public boolean isReaded; //是否已经阅读过了

    /**
     * Value 1, used as the initial value of `zjRead`.
     */
    public final static int ZJ_LOCAL = 1;

    /**
     * Reads the fields in exactly the order `writeToParcel` writes them: `_id`, `intro`,
     * `putFirstTime`, and so on through `zjRead`.
     */
    public HistoryBook(Parcel in) {
        _id = in.readString();
        intro = in.readString();
        putFirstTime = in.readString();
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        isChecked = in.readByte() != 0;
        showCheckBox = in.readByte() != 0;
        path = in.readString();
        bookName = in.readString();
        hasCp = in.readByte() != 0;
        isInFirst = in.readByte() != 0;
        views = in.readInt();
        star = in.readDouble();
        lastZj = in.readString();
        author = in.readString();
        cover = in.readString();
        readTime = in.readString();
        readMills = in.readLong();
        upTime = in.readString();
        zjCount = in.readInt();
        readedCha = in.readInt();
        currChar = in.readInt();
        currPage = in.readInt();
        currChaName = in.readString();
        isAppend = in.readByte() != 0;
        hasUpdate = in.readByte() != 0;
        isReaded = in.readByte() != 0;
        correctChaCount = in.readInt();
        zjRead = in.readInt();
    }

    /**
     * `Parcel`-based APIs use this static `CREATOR` to rebuild instances. `newArray` supplies
     * typed arrays of the requested size.
     */
    public static final Creator<HistoryBook> CREATOR = new Creator<HistoryBook>() {
        @Override
        public HistoryBook createFromParcel(Parcel in) {
            return new HistoryBook(in);
        }

        @Override
        public HistoryBook[] newArray(int size) {
            return new HistoryBook[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must line up with the same step in the constructor. To add a field, put its
        // write and its read in the same relative position.
        dest.writeString(_id);
        dest.writeString(intro);
        dest.writeString(putFirstTime);
        // Booleans are stored as byte 1 or 0 to match the `readByte() != 0` reads.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (showCheckBox ? 1 : 0));
        dest.writeString(path);
        dest.writeString(bookName);
        dest.writeByte((byte) (hasCp ? 1 : 0));
        dest.writeByte((byte) (isInFirst ? 1 : 0));
        dest.writeInt(views);
        dest.writeDouble(star);
        dest.writeString(lastZj);
        dest.writeString(author);
        dest.writeString(cover);
        dest.writeString(readTime);
        dest.writeLong(readMills);
        dest.writeString(upTime);
        dest.writeInt(zjCount);
        dest.writeInt(readedCha);
        dest.writeInt(currChar);
        dest.writeInt(currPage);
        dest.writeString(currChaName);
        dest.writeByte((byte) (isAppend ? 1 : 0));
        dest.writeByte((byte) (hasUpdate ? 1 : 0));
        dest.writeByte((byte) (isReaded ? 1 : 0));
        dest.writeInt(correctChaCount);
        dest.writeInt(zjRead);
    }
}
