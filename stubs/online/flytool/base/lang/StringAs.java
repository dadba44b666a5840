/*
 * Stand-in for online.flytool.base, a library of the code's own maker that this build does not
 * take: only the members that union calls.
 */
package online.flytool.base.lang;

/**
 * String case helpers.
 */
public class StringAs {

    /**
     * "sys_user" gives "sysUser".
     */
    public static String underlineToCamel(String str) {
        StringBuilder strBud = new StringBuilder();
        boolean upper = false;
        for (char c : str.toCharArray()) {
            if (c == '_') {
                upper = true;
                continue;
            }
            strBud.append(upper ? Character.toUpperCase(c) : c);
            upper = false;
        }
        return strBud.toString();
    }

    /**
     * "sysUser" gives "SysUser".
     */
    public static String firstToUpperCase(String str) {
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }
}
