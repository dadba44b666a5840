/*
 * Stand-in for online.flytool.base, a library of the code's own maker that this build does not
 * take: only the members that union calls.
 */
package online.flytool.base.db;

import java.util.Properties;

/**
 * The four connection values read from properties under the keys the caller names.
 */
public class ConnProperty {

    private String url;

    private String user;

    private String pwd;

    private String driver;

    public static ConnProperty create(Properties prop, String urlKey, String userKey, String pwdKey, String driverKey) {
        ConnProperty property = new ConnProperty();
        property.url = prop.getProperty(urlKey);
        property.user = prop.getProperty(userKey);
        property.pwd = prop.getProperty(pwdKey);
        property.driver = prop.getProperty(driverKey);
        return property;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }

    public String getPwd() {
        return pwd;
    }

    public String getDriver() {
        return driver;
    }
}
