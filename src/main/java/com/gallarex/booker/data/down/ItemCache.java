/*
 * Download-cache record for one book: name, id and cover, a planned count cacheSize, a start and
 * end position range, a succSize success counter, an isUsefull flag and finalDate. It passes
 * between Android components as a Parcelable, compares equal by book id alone, and sorts by
 * finalDate ascending. setCacheSize also sets isUsefull. successCountAdd raises succSize only
 * while it is below cacheSize, so that method never takes the counter past the cap.
 */
package com.gallarex.booker.data.down;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class ItemCache  implements Parcelable,Comparable<ItemCache> {

    public String name;
    public String id;
    /**
     * The sort key used by compareTo.
     */
    public long finalDate;
    public boolean isUsefull;
    /**
     * 封面
     */
    public String cover;
    public int cacheSize;
    public int startPosition;
    public int endPosition;

    /**
     * Completed count; successCountAdd stops raising it once it reaches cacheSize.
     */
    public int succSize;

    public ItemCache (){

    }
    /**
     * Reads fields in exactly the order writeToParcel writes them: name, id, cover, the four ints,
     * the flag as a byte, then finalDate. This is not the declaration order, and any change must
     * be mirrored in both methods or every later field shifts.
     */
    public ItemCache(Parcel in) {
        name = in.readString();
        id = in.readString();
        cover = in.readString();
        cacheSize = in.readInt();
        startPosition = in.readInt();
        endPosition = in.readInt();
        succSize = in.readInt();
        // Any nonzero byte becomes true, matching the 1 or 0 that writeToParcel writes.
        isUsefull = in.readByte() != 0;
        finalDate = in.readLong();
    }

    /**
     * The Parcelable contract needs this CREATOR to rebuild instances; it routes to the Parcel
     * constructor and sizes typed arrays.
     */
    public static final Creator<ItemCache> CREATOR = new Creator<ItemCache>() {
        @Override
        public ItemCache createFromParcel(Parcel in) {
            return new ItemCache(in);
        }

        @Override
        public ItemCache[] newArray(int size) {
            return new ItemCache[size];
        }
    };

    public String getBookId() {
        return id;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public String getCover() {
        return cover;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public long getFinalDate() {
        return finalDate;
    }

    public String getName() {
        return name;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getSuccSize() {
        return succSize;
    }

    /**
     * Items still pending: cacheSize 50 with succSize 20 gives 30.
     */
    public int getWaitingCount(){
        return cacheSize - succSize;
    }

    /**
     * Difference of the two positions: start 10 and end 40 give 30.
     */
    public int getTotal() {
        return endPosition - startPosition;
    }

    public boolean isUsefull() {
        return isUsefull;
    }

    /**
     * A size of 0 or less marks the item not useful, and any positive size marks it useful; for
     * example, 5 sets isUsefull to true.
     */
    public void setCacheSize(int size) {
        this.cacheSize = size;
        setUsefull(size > 0);
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public void setFinalDate(long finalDate) {
        this.finalDate = finalDate;
    }

    public void setId(String id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setUsefull(boolean usefull) {
        isUsefull = usefull;
    }

    /**
     * Synchronized, so concurrent completions on one instance each count once. At the cap it does
     * nothing: with cacheSize 3 and succSize 3, succSize stays 3.
     */
    public synchronized void successCountAdd() {
        if (this.succSize < this.cacheSize) {
            this.succSize++;
        }
    }

    /**
     * Two caches with the same id are equal whatever their other fields hold, and TextUtils.equals
     * treats two null ids as equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof ItemCache){
            return TextUtils.equals(((ItemCache) obj).getBookId(),this.id);
        }
        // Object.equals compares identity, and an argument that is not an ItemCache cannot be
        // this, so this branch returns false.
        return super.equals(obj);
    }

    @Override
    public int compareTo(ItemCache o) {
        // Ascending by finalDate, so 100 sorts before 200; Long.compare avoids the overflow that
        // subtracting two longs could cause.
        return Long.compare(finalDate, o.finalDate);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(cover);
        dest.writeInt(cacheSize);
        dest.writeInt(startPosition);
        dest.writeInt(endPosition);
        dest.writeInt(succSize);
        // The boolean is stored as a byte, 1 or 0, and decoded by the nonzero test in the Parcel
        // constructor.
        dest.writeByte((byte) (isUsefull ? 1 : 0));
        dest.writeLong(finalDate);
    }

}
