/*
 * Reports the host operating system name from the os.name system property.
 */
package com.zenleria.tools;

public class OS {
    public static String getSystemName(){
        return System.getProperty("os.name");
    }
}
