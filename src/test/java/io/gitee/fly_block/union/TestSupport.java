/*
 * Prepares the shared database fixture and captures printed output for the tests. loadDb reads
 * jdbc.properties from the classpath and passes it to JdbcUtil.loadConfig on every call, but it
 * builds the two union tables only once per JVM. The static tablesReady flag and the synchronized
 * method guard that step. out swaps System.out for a UTF-8 buffer while an action runs, and it
 * restores the old stream even if the action throws.
 */
package io.gitee.fly_block.union;

import io.gitee.fly_block.union.generate.JdbcUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Points JdbcUtil at this machine's MariaDB through jdbc.properties, creates the test tables, and
 * captures standard output.
 */
public class TestSupport {

    /**
     * Like Runnable but may throw any checked exception, so test lambdas can call methods that
     * declare them.
     */
    public interface Action {
        void run() throws Exception;
    }

    /**
     * Set only after both tables exist; if a create fails the flag stays false and the next call
     * rebuilds.
     */
    private static boolean tablesReady;

    public static synchronized void loadDb() throws Exception {
        Properties prop = new Properties();
        try (InputStream in = TestSupport.class.getResourceAsStream("/jdbc.properties")) {
            prop.load(in);
        }
        // Runs before the early return, so every caller gets the configuration applied even when
        // the tables already exist.
        JdbcUtil.loadConfig(prop);
        if (tablesReady) {
            return;
        }
        // Dropping first rebuilds the tables with exactly these columns, defaults and comments,
        // which the tests assert on, e.g. six union_user columns.
        JdbcUtil.ins.execute("drop table if exists union_user, union_user_role");
        JdbcUtil.ins.execute("create table union_user ("
                + "id int not null auto_increment primary key comment '主键',"
                + "user_name varchar(32) not null default 'guest' comment '用户的登录名称文本',"
                + "status tinyint comment '状态',"
                + "create_time datetime comment '创建时间',"
                + "remark varchar(255) null comment '备注',"
                + "dept_id bigint comment '部门id') comment '用户表'");
        JdbcUtil.ins.execute("create table union_user_role ("
                + "id int not null primary key comment '主键',"
                + "role_name varchar(32) comment '角色名') comment '用户角色'");
        tablesReady = true;
    }

    /**
     * What the action prints to standard output.
     */
    public static String out(Action action) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // UTF-8 here and in toString below keeps the Chinese text intact through the round trip.
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Restored in finally so a failing action does not leave later output captured.
            System.setOut(old);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
