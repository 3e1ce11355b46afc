/*
 * Holds shared threading settings: pool sizes derived from the processor count, a factory that
 * names threads with a rising number, and a handler bound to the main looper.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncUtils
{
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 processors the core size is max(2, min(7, 4)) = 4 and the maximum is 17; with 1
     * processor they are 2 and 3.
     */
    public static final int corePoolSize = Math.max( 2, Math.min( cpuCount - 1, 4 ) );
    public static final int maxPoolSize = cpuCount * 2 + 1;
    public static final ThreadFactory sThreadFactory = new ThreadFactory()
    {
        private final AtomicInteger threadNumber = new AtomicInteger( 1 );

        @Override
        public Thread newThread( Runnable runnable )
        {
            return new Thread( runnable, "AsynUtils #" + this.threadNumber.getAndIncrement() );
        }
    };

    public static Looper mainLooper = Looper.getMainLooper();
    public static Handler mainHandler = new Handler( mainLooper );

    public static ExecutorService executor = null;

}
