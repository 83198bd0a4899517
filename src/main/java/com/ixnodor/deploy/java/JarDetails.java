/*
 * Serializable record of a jar's name and last-modified date, equal by name alone, with a factory
 * building one from a path under a root directory.
 */
package com.ixnodor.deploy.java;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

/**
 * The Details of a jar file stored in the deployment.
 */
public class JarDetails implements Serializable {
    String jarName = null;
    Date lastModDate = null;
    
    public JarDetails(String name,Date modDate) {
        super();
        jarName = name;
        lastModDate = modDate;
    }
    
    public String getJarName() {
        return jarName;
    }
    
    /**
     * Only the name counts; two entries with different dates are equal, and any non-JarDetails is
     * unequal.
     */
    public boolean equals(Object obj) {
       if(obj instanceof JarDetails) {
         if(((JarDetails)obj).jarName.equals(jarName))
             return true;
       }
       return false;
    }
    
    public Date getLastModifiedDate() {
        return lastModDate;
    }
    
    public static JarDetails getJarDetails(String rootPath, String jarName) {
        String fileSep = File.separator;
        // Both slash kinds become the platform separator, then only the file name is kept:
        // "lib/a.jar" under any root gives "a.jar", dated 0 if missing.
        String jarPath = jarName.replace( '/', fileSep.charAt(0) );
        jarPath = jarPath.replace( '\\', fileSep.charAt(0) );
        File f = new File(rootPath,jarPath);
        Date lastModDate = new Date(f.lastModified());
        return new JarDetails(f.getName(), lastModDate);
    }
}
