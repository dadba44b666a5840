/*
 * Reads connection settings from properties into static fields and builds a shared JdbcTemplate
 * instance on a data source made from the same keys. loadConfig must run first, because until then
 * ins is null and the settings that getConnection reads are unset.
 */
package io.gitee.fly_block.union.generate;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import online.flytool.base.db.ConnProperty;
import online.flytool.base.db.SimpleDateSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class JdbcUtil extends JdbcTemplate {
	
	public static JdbcUtil ins;


	public static String username;

	// 密码
	public static String pwd;

	// 驱动名称
	public static String driver;

	public static String url;
	
	private Connection connection = null;
	
	public static void loadConfig(Properties prop ) {
		
		username = prop.getProperty("jdbc.user");

		// 密码
		pwd = prop.getProperty("jdbc.pwd");

		// 驱动名称
		driver = prop.getProperty("jdbc.driver");

		url = prop.getProperty("jdbc.url");
		
		ConnProperty property = ConnProperty.create(prop, "jdbc.url", "jdbc.user", "jdbc.pwd", "jdbc.driver");
		SimpleDateSource dataSource = new SimpleDateSource(property);
		ins = new JdbcUtil();
		ins.setDataSource(dataSource);
		
	}
	
	/**
	 * Opens a new DriverManager connection from the static settings on every call, apart from the
	 * data source set in loadConfig, and wraps any failure in an unchecked exception.
	 */
	public Connection getConnection() {
		try {
			// 加载驱动程序
			Class.forName(driver);
			connection = DriverManager.getConnection(url, username, pwd);
		} catch (Exception e) {
			throw new RuntimeException("get connection error!", e);
		}
		return connection;
	}

}
