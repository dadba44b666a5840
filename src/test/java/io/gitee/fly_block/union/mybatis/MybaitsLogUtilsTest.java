/*
 * Runs a one-statement MyBatis mapper on the test data source, with MybaitsLogUtils.OutLog as the
 * log implementation, and checks which threads have their SQL printed. applyPrint grants printing
 * to the calling thread, and the tests inspect output captured by TestSupport.out. After each
 * test, noPrint and a reset of fnIsPrint stop a grant from leaking into the next one.
 */
package io.gitee.fly_block.union.mybatis;

import static io.gitee.fly_block.union.TestSupport.out;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.fly_block.union.TestSupport;
import io.gitee.fly_block.union.generate.JdbcUtil;

import java.lang.reflect.Field;

import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MybaitsLogUtilsTest {

    public interface EchoMapper {
        /**
         * Selects no table, so the only visible effect is the logged Preparing and Parameters
         * lines.
         */
        @Select("select #{v}")
        Integer echo(int v);
    }

    private static SqlSessionFactory factory;

    @BeforeAll
    static void setUp() throws Exception {
        TestSupport.loadDb();
        Configuration conf = new Configuration(
                new Environment("test", new JdbcTransactionFactory(), JdbcUtil.ins.getDataSource()));
        // Set before addMapper because each mapped statement takes its logger when it is added.
        conf.setLogImpl(MybaitsLogUtils.OutLog.class);
        conf.addMapper(EchoMapper.class);
        factory = new SqlSessionFactoryBuilder().build(conf);
    }

    @AfterEach
    void release() {
        MybaitsLogUtils.noPrint();
        MybaitsLogUtils.fnIsPrint = null;
    }

    private static void echo(int v) {
        // A fresh session per call, closed by try-with-resources.
        try (SqlSession session = factory.openSession()) {
            session.getMapper(EchoMapper.class).echo(v);
        }
    }

    /**
     * Runs echo(v) on another thread, which first applies to print when apply is set.
     */
    private static void echoOnOtherThread(int v, boolean apply) throws InterruptedException {
        Thread thread = new Thread(() -> {
            if (apply) {
                MybaitsLogUtils.applyPrint();
            }
            echo(v);
        });
        thread.start();
        // join keeps the other thread's output inside the capture window before out restores
        // System.out.
        thread.join();
    }

    @Test
    void printsOnlyTheThreadThatApplied() throws Exception {
        String out = out(() -> {
            MybaitsLogUtils.applyPrint();
            echo(11);
            // The other thread applies too, but the main thread holds the grant, so 22 must not
            // appear.
            echoOnOtherThread(22, true);
        });
        assertTrue(out.contains("==> Parameters: 11(Integer)"), out);
        assertFalse(out.contains("22(Integer)"), out);
    }

    @Test
    void printsNothingAfterNoPrint() throws Exception {
        String out = out(() -> {
            MybaitsLogUtils.applyPrint();
            MybaitsLogUtils.noPrint();
            echo(33);
        });
        // The grant is withdrawn before the query, so nothing at all is printed.
        assertEquals("", out);
    }

    @Test
    void judgingFunctionAnsweringFalseLeavesTheHolderPrintingOnce() throws Exception {
        MybaitsLogUtils.fnIsPrint = () -> false;
        String out = out(() -> {
            MybaitsLogUtils.applyPrint();
            echo(44);
            echoOnOtherThread(55, false);
        });
        // Counts the Preparing lines: only 44 from the holder is printed, and 55 from the other
        // thread is not.
        assertEquals(1, out.split("==>  Preparing", -1).length - 1, out);
        assertFalse(out.contains("55(Integer)"), out);
    }

    @Test
    void everyGrantEndsByItself() throws Exception {
        for (int i = 0; i < 2; i++) {
            MybaitsLogUtils.applyPrint();
            // Reflection sets the private end time to 0 under the class lock, making the grant
            // expire at once.
            Field endTime = MybaitsLogUtils.class.getDeclaredField("canLogThreadEndTime");
            endTime.setAccessible(true);
            synchronized (MybaitsLogUtils.class) {
                endTime.set(null, 0L);
            }
            // After the wait another thread must be able to take the grant; the loop checks that a
            // second grant ends the same way.
            Thread.sleep(2500);
            // The grant has ended, so another thread may take it.
            assertTrue(out(() -> echoOnOtherThread(66, true)).contains("66(Integer)"));
            // Clears the grant before the next round.
            MybaitsLogUtils.noPrint();
        }
    }
}
