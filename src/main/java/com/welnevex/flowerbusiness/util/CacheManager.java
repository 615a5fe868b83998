/*
 * Removes a cached file or a whole directory tree by depth-first recursion.
 */
package com.welnevex.flowerbusiness.util;

import java.io.File;

/**
 * 缓存目录管理。用户清除缓存时，目录里已有的文件都算过期。
 */
public class CacheManager {

    /**
     * 删除 dir 下名为 fileName 的缓存文件；是目录时连同其中内容一起删除。
     */
    public void removeExpiredCache(String dir, String fileName) {
        delete(new File(dir, fileName));
    }

    private void delete(File file) {
        // listFiles gives null for a plain file or an unreadable path, so the recursion stops
        // there and only that entry is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
