/*
 * Rebuilds a disk store's index from its folder. It sums the file sizes, counts the files and
 * records each file's last-modified time for eviction, then stores the totals.
 */
package app.util;

import java.io.File;

public class CacheIndexLoader implements Runnable
{
    public final ObjectDiskCache.DiskLruStore store;

    @Override
    public void run()
    {
        File[ ] files = this.store.dir.listFiles();
        // listFiles returns null when the folder is missing or unreadable, and the totals then
        // stay as they were.
        if( files != null )
        {
            int size = 0;
            int count = 0;

            for( File file : files )
            {
                size = (int)( size + this.store.fileSize( file ) );
                ++count;
                this.store.fileTimes.put( file, file.lastModified() );
            }

            this.store.currentSize.set( size );
            this.store.fileCount.set( count );
        }
    }

    public CacheIndexLoader( ObjectDiskCache.DiskLruStore store )
    {
        this.store = store;
    }
}
