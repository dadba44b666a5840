/*
 * Grants one thread at a time the right to have MyBatis debug and trace SQL output printed to
 * stdout. applyPrint records the granted thread id and a deadline 30 seconds ahead, and starts a
 * watcher thread if none is running. The watcher polls once a second and calls noPrint once the
 * deadline has passed. OutLog reads the shared volatile grant on every debug or trace call and
 * prints for the granted thread, or for any thread when fnIsPrint returns true, but only while
 * some grant is held.
 */
package io.gitee.fly_block.union.mybatis;

import java.util.function.Supplier;

import org.apache.ibatis.logging.stdout.StdOutImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 *  启用mybatis SQL打印启用
 *
 *  使用方法:
 *  mybatis-plus:
 *  configuration:
 *  log-impl: io.gitee.fly_block.union.mybatis.MybaitsLogUtils.OutLog
 * </pre>
 */

public class MybaitsLogUtils {

    private static final Logger log = LoggerFactory.getLogger(MybaitsLogUtils.class);

    /**
     * Id of the thread that holds the grant; null means no grant, and OutLog then drops every
     * message.
     */
    private static volatile Long canLogThreadId = null;
    /**
     * Absolute deadline in epoch milliseconds; applyPrint moves it forward on every successful
     * call.
     */
    private static volatile Long canLogThreadEndTime = null;
    private static Thread timeOutThread = null;

    /**
     * Optional extra test, consulted by OutLog only while a grant is held, that lets other threads
     * print too.
     */
    public static Supplier<Boolean> fnIsPrint;

    /**
     * 保证每个线程只拿到自己的tid
     */
    static ThreadLocal<Long> lCurrentTid = new ThreadLocal<Long>() {
        protected Long initialValue() {
            return Thread.currentThread().getId();
        }
    };


    /**
     * 申请开启打印本线程的sql信息
     */
    public synchronized static void applyPrint() {
        final long tid = Thread.currentThread().getId();

        applyPrint(tid);
    }

    /**
     * 申请开启打印 改线程的sql信息
     *
     * @param threadId
     */
    public synchronized static void applyPrint(long threadId) {
        // A different thread is refused while a grant is held, but the holder itself passes and
        // renews its deadline, e.g. re-applying 20 s in leaves 30 s from that moment.
        if (canLogThreadId != null && canLogThreadId != threadId) {
            log.error("当前已经有线程编号为{} 的线程在申请打印，不予再次申请打印日志", canLogThreadId);
            return;
        } else {
            log.info("线程编号" + threadId + "的线程申请打印成功");
        }

        // 30s超时
        long liveTime = 30 * 1000;
        canLogThreadEndTime = System.currentTimeMillis() + liveTime;

        // 超时监听
        if (timeOutThread == null) {
            // The watcher reads canLogThreadEndTime as the latest deadline set by any call; it
            // clears itself under the class lock when it ends, so the next grant starts a new one.
            timeOutThread = new Thread(() -> {
                while (true) {
                    try {
                        // Polling each second means release can lag the deadline by up to about
                        // one second.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (MybaitsLogUtils.class) {
                        // Checked under the class lock so it cannot interleave with applyPrint
                        // renewing the deadline.
                        if (System.currentTimeMillis() > canLogThreadEndTime) {
                            noPrint();
                            timeOutThread = null;
                            break;
                        }
                    }
                }
            });
            timeOutThread.start();
        }

        canLogThreadId = threadId;
    }


    /**
     * 释放打印权
     */
    public synchronized static void noPrint() {
        // Clears only the grant; a running watcher keeps polling and calls this again when the
        // deadline passes.
        log.info("线程编号" + canLogThreadId + "的线程取消打印成功");
        canLogThreadId = null;
    }

    public static class OutLog extends StdOutImpl {

        public OutLog(String clazz) {
            super(clazz);
        }

        public void debug(String msg) {
            // Fast path that skips the thread-id lookup whenever no grant is held.
            if (MybaitsLogUtils.canLogThreadId == null) {
                return;
            }

            final long tid = Thread.currentThread().getId();

            // 如果本线程有经过了申请则打印, 设置了打印判断函数时也打印
            if (Long.valueOf(tid).equals(MybaitsLogUtils.canLogThreadId)
                    || (MybaitsLogUtils.fnIsPrint != null && MybaitsLogUtils.fnIsPrint.get())) {
                super.debug(msg);
            }
        }

        public void trace(String msg) {
            if (MybaitsLogUtils.canLogThreadId == null) {
                return;
            }

            final long tid = Thread.currentThread().getId();

            // 如果本线程有经过了申请则打印, 设置了打印判断函数时也打印
            if (Long.valueOf(tid).equals(MybaitsLogUtils.canLogThreadId)
                    || (MybaitsLogUtils.fnIsPrint != null && MybaitsLogUtils.fnIsPrint.get())) {
                super.trace(msg);
            }
        }
    }

}
