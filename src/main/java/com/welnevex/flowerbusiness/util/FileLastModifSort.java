package com.welnevex.flowerbusiness.util;

import java.io.File;
import java.util.Comparator;

class FileLastModifSort implements Comparator   
    {   
        public int compare(Object object1, Object object2)   
        {   
            long time1 = ToInt(object1);   
            long time2 = ToInt(object2);   
            // newest first
            return time2 > time1 ? 1 : (time2 < time1 ? -1 : 0);   
        }   
        
        private long ToInt(Object object)   
        {   
            File file = (File)object;   
            return file.lastModified();   
        }   
    }
