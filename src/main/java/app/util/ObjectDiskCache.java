/*
 * Caches serializable objects as files in one folder, one file per key named after the key's hash
 * code, and evicts the least recently used files to stay under a byte limit and a file limit.
 * writeObject serializes the value and writeBytes stores it, then recordFile evicts files and
 * updates the totals. readObject goes through readBytes, which refreshes the use time and drops
 * expired files. DiskLruStore holds the shared totals and the map from file to time, which
 * CacheIndexLoader fills on its own thread from the files already on disk; getInstance keeps one
 * cache per folder and process id.
 */
package app.util;

import android.content.Context;

import app.helper.AppUtils;
import app.util.sort.AppStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ObjectDiskCache
{

    public DiskLruStore store;


    /**
     * Cache objects keyed by the absolute folder path plus processKey.
     */
    public static Map<String, ObjectDiskCache> instances = new HashMap<String, ObjectDiskCache>();

    public static ObjectDiskCache getInstance(Context context){
        File diskFile = new File(AppStorage.cacheRoot, "data");

        ObjectDiskCache cache = instances.get(diskFile.getAbsoluteFile() + processKey());
        if(cache == null){
            // The limits are 50,000,000 bytes and Integer.MAX_VALUE files.
            cache = new ObjectDiskCache(diskFile, 50000000, Integer.MAX_VALUE);
            instances.put(diskFile.getAbsolutePath() + processKey(), cache);
        }

        return cache;
    }
    public ObjectDiskCache( File dir, long maxSize, int maxFiles )
    {
        try {
            // A folder that cannot be made only prints a stack trace here, because the exception
            // is caught right away, and the store is built anyway.
            if( !dir.exists() && !dir.mkdirs() )
            {

                throw new RuntimeException( "can't make dirs in " + dir.getAbsolutePath() );
            }

        }catch(Exception e){
            e.printStackTrace();
        }


        this.store = new DiskLruStore( dir, maxSize, maxFiles );
    }

    /**
     * Returns null for a missing, expired or unreadable entry and when deserialization fails.
     */
    public Object readObject( String key )
    {
        byte[] bytes = readBytes(key);
        if( bytes == null )
        {
            return null;
        }

        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
            try {
                byteArrayInputStream= new ByteArrayInputStream(bytes);
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                Object obj = objectInputStream.readObject();
                return obj;
            }catch (Exception e){
                e.printStackTrace();
            }finally{
                if( byteArrayInputStream != null ){
                    try {
                        byteArrayInputStream.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
                if( objectInputStream != null ){
                    try {
                        objectInputStream.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }

            }
        return null;

    }

    /**
     * A serialization failure is printed and nothing is written, so the key keeps any earlier
     * value.
     */
    public void writeObject( String key, Serializable value )
    {


        ObjectOutputStream objOutStream = null;
        try{
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            objOutStream = new ObjectOutputStream(byteArrayOutputStream);

            objOutStream.writeObject(value);

            byte[] bytes = byteArrayOutputStream.toByteArray();
            writeBytes(key, bytes);

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try{
                objOutStream.close();
            }catch (IOException e){

            }
        }

    }

    /**
     * touchFile marks the key as most recently used only when a file exists for it, so eviction
     * never picks a file it cannot delete.
     */
    private byte[] readBytes( String key )
    {

        File file = this.store.fileForKey(key);
        byte[] bytes = null;
        RandomAccessFile rndFile = null;
        boolean notExpired = true;
        if( file.exists() )
        {
            this.store.touchFile(key);
            try
            {
                rndFile = new RandomAccessFile( file, "r" );
                // The whole file is read into one array sized to its length.
                bytes = new byte[ (int)rndFile.length() ];
                rndFile.read( bytes );
                // An expired entry reads as null and is marked for deletion below.
                if( AppUtils.isExpired( bytes ) )
                {
                    bytes = null;
                    notExpired = false;
                }
                else if( AppUtils.isValidHeader( bytes ) )
                {
                    // Skip the header up to the first space
                    int index = AppUtils.indexOfByte(bytes, ' ');
                    bytes = AppUtils.copyRange( bytes, index + 1, bytes.length );
                }
            }
            catch( Exception ex )
            {
                ex.printStackTrace();
                // A read failure gives null but leaves the file and its accounting in place.
                bytes = null;
            }
            finally
            {
                if( rndFile != null )
                {
                    try
                    {
                        rndFile.close();
                    }
                    catch( IOException ex )
                    {
                        ex.printStackTrace();
                    }
                }
            }

            // Expired files are deleted only after the RandomAccessFile has been closed, and leave
            // the size, the count and the eviction times with them.
            if( !notExpired )
            {
                this.store.currentSize.addAndGet( -file.length() );
                this.store.fileCount.addAndGet( -1 );
                this.store.fileTimes.remove( file );
                file.delete();
            }
        }

        return bytes;
    }

    public void writeBytes( String key, byte[] bytes )
    {
        // Keys with equal hashCode share one file, so a later write replaces the earlier key's
        // bytes.
        File f = this.store.fileForKey( key );
        AppStorage.ensureParentDir(f);
        // A file already written for this key gives up its share before recordFile counts the new one.
        if( f.exists() )
        {
            this.store.currentSize.addAndGet( -f.length() );
            this.store.fileCount.addAndGet( -1 );
            this.store.fileTimes.remove( f );
        }

        FileOutputStream fileOutputStream = null;
        try{
            // A failed write is printed, and recordFile still runs, counting whatever is on disk.
            fileOutputStream = new FileOutputStream( f );
            fileOutputStream.write(bytes);
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if( fileOutputStream != null ){
                try{
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }

        DiskLruStore.recordFile(this.store, f);
    }

    /**
     * Appends the process id, so each process keeps its own cache object and totals, even for the
     * same folder.
     */
    public static String processKey(){
        return "_" + android.os.Process.myPid();
    }

    /**
     * Holds the limits, the running size and count, and the map from file to last use time that
     * eviction scans.
     */
    public static class DiskLruStore
    {
        public File dir;
        public final long maxSize;
        public final int maxCount;
        public final AtomicLong currentSize;
        public final AtomicInteger fileCount;
        public final Map<File, Long> fileTimes;

        /**
         * Makes room for one more file and then for its size, evicting the oldest file each time,
         * and then records the file with the current time. The file joins fileTimes only after
         * both loops, so neither loop can pick it. For example, with 49,990,000 bytes stored and a
         * 20,000-byte file, one eviction of a 15,000-byte file leaves 49,975,000, and adding the
         * new file gives 49,995,000.
         */
        public static void recordFile( ObjectDiskCache.DiskLruStore store, File file )
        {
            // Each pass evicts the oldest file and lowers the size by that file and the count by
            // one.
            for( int count = store.fileCount.get(); count + 1 > store.maxCount; count = store.fileCount.addAndGet( -1 ) )
            {
                long size = store.evictOldest();
                store.currentSize.addAndGet( -size );
            }

            store.fileCount.addAndGet( 1 );
            long fileSize = store.fileSize( file );

            long evicted;
            for( long current = store.currentSize.get(); current + fileSize > store.maxSize; current = store.currentSize.addAndGet( -evicted ) )
            {
                evicted = store.evictOldest();
            }

            store.currentSize.addAndGet( fileSize );

            Long currentTime = System.currentTimeMillis();
            file.setLastModified( currentTime );
            store.fileTimes.put( file, currentTime );
        }

        private DiskLruStore( File dir, long maxSize, int maxCount )
        {
            // Synchronized map; evictOldest holds its lock while scanning it.
            this.fileTimes = Collections.synchronizedMap( new HashMap() );
            this.dir = dir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            // The counters start at zero and are filled by CacheIndexLoader on a new thread, so
            // they can still be zero right after construction.
            this.currentSize = new AtomicLong();
            this.fileCount = new AtomicInteger();
            ( new Thread( new CacheIndexLoader( this ) ) ).start();
        }

        public final long fileSize( File file )
        {
            return file.length();
        }

        /**
         * Returns the length of the file with the smallest time, measured before deletion, or 0
         * when the map is empty. The entry leaves the map only if delete succeeds, but the length
         * is returned either way.
         */
        public final long evictOldest()
        {
            if( this.fileTimes.isEmpty() )
            {
                return 0L;
            }
            else
            {
                File oldestFile = null;
                Long lastModified = null;
                Set entries = this.fileTimes.entrySet();

                synchronized( this.fileTimes )
                {
                    for(Object item : entries) {
                        Map.Entry entry = (Map.Entry) item;
                        if (oldestFile == null) {
                            oldestFile = (File) entry.getKey();
                            lastModified = (Long) entry.getValue();
                        } else {
                            Long value = (Long) entry.getValue();
                            if (value < lastModified) {
                                oldestFile = (File) entry.getKey();
                                lastModified = value;
                            }
                        }
                    }
                }

                long fileLength = oldestFile.length();
                if (oldestFile.delete()) {
                    this.fileTimes.remove(oldestFile);
                }

                return fileLength;
            }
        }

        /**
         * Sets the same time on the file and in the map, so a later index rebuild from
         * last-modified times keeps this order.
         */
        public final File touchFile( String key )
        {
            File file = this.fileForKey( key );
            Long now = System.currentTimeMillis();
            file.setLastModified( now );
            this.fileTimes.put( file, now );
            return file;
        }

        /**
         * Example: key "abc" has hashCode 96354, giving file "96354" in dir; a negative hash code
         * gives a name starting with a minus sign.
         */
        public final File fileForKey( String key )
        {
            return new File( this.dir, key.hashCode() + "" );
        }
    }
}
