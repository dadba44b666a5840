/*
 * Stand-in for online.flytool.base, a library of the code's own maker that this build does not
 * take: only the members that union calls.
 */
package online.flytool.base.db;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * A DataSource that connects with the values of a ConnProperty; Spring's DriverManagerDataSource
 * does the work.
 */
public class SimpleDateSource extends DriverManagerDataSource {

    public SimpleDateSource(ConnProperty property) {
        setDriverClassName(property.getDriver());
        setUrl(property.getUrl());
        setUsername(property.getUser());
        setPassword(property.getPwd());
    }
}
