/*
 * Orders File objects by last-modified time with the newest first, for use in sorting; an argument
 * that is not a File fails the cast.
 */
package com.welnevex.flowerbusiness.util;

import java.io.File;
import java.util.Comparator;

class FileLastModifSort implements Comparator   
    {   
        public int compare(Object object1, Object object2)   
        {   
            long time1 = lastModified(object1);   
            long time2 = lastModified(object2);   
            // newest first
            return time2 > time1 ? 1 : (time2 < time1 ? -1 : 0);   
        }   
        
        private long lastModified(Object object)   
        {   
            File file = (File)object;   
            return file.lastModified();   
        }   
    }
