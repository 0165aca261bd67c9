/*
 * Static file helpers that move a file by renaming it, delete a file or a whole directory tree,
 * and test whether a path exists. They also sum a folder's size and turn a picked image's URI into
 * a path. Directory deletion and sizing recurse through subdirectories.
 */
package com.pelbelor.math.aphone.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** 文件管理工具 */
public class FileUtils {
    /**
     * 移动文件到新的目录
     * 
     * @param fromFile
     *            移动的文件
     * @param newFolder
     *            移动到新的目录
     * @return 移动成功返回true
     */
    public static boolean moveFile(String fromFile, String newFolder) {
        File oldFile = new File(fromFile);
        File newFile = new File(newFolder);
        // Keeps the file name inside newFolder; returns false when the rename fails, with no copy
        // fallback.
        return oldFile.renameTo(new File(newFile, oldFile.getName()));
    }

    public static boolean deletePath(String path) {
        File newPath = new File(path);
        // A missing path gives false; anything that is not a regular file is treated as a
        // directory.
        if (newPath.exists()==false){
            return false;
        }else if (newPath.isFile()){
            return deleteFile(path);
        }else{
            return deleteDirectory(path);
        }
    }

    /**
     * 删除单个文件
     * 
     * @param filePath
     *            被删除文件的文件名
     * @return 文件删除成功返回true,否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Only regular files are deleted; a directory path gives false.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     * 
     * @param dirpath
     *            被删除目录的文件路径
     * @return 目录删除成功返回true,否则返回false
     */
    public static boolean deleteDirectory(String dirpath) {
        boolean flag = true;
        // 如果path不以文件分隔符结尾，自动添加文件分隔符
        if (dirpath.endsWith(File.separator) == false) {
            dirpath += File.separator;
        }
        File dirFile = new File(dirpath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (dirFile.exists() == false || dirFile.isDirectory() == false) {
            return false;
        }
        // listFiles returns null when the directory cannot be read, which ends with false and
        // nothing deleted.
        File[] files = dirFile.listFiles();
        if (files == null) {
            return false;
        }
        // Children are deleted depth-first; the first failure stops the loop, leaving the
        // remaining entries and this directory in place.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                // 如果删除失败，则跳出
                if (flag == false) {
                    break;
                }
            }
            // 运用递归，删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                // 如果删除失败，则跳出
                if (flag == false) {
                    break;
                }
            }
        }
        // 如果删除失败，则跳出
        if (flag == false) {
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断文件是否存在
     * @param path 文件路径
     * @return 存在返回true
     */
    public static boolean exists(String path){
        File file = new File(path);
        return file.exists();
    }

    /**
     * 获取目录大小
     */
    static public long getFolderSize(File dir) {
        long size = 0;
        // A null, empty or unreadable directory counts as 0; files add their length and subfolders
        // recurse.
        if (dir != null && dir.listFiles() != null && dir.listFiles().length > 0) {
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    size += file.length();
                } else {
                    size += getFolderSize(file);
                }
            }
        }
        return size;
    }

    /**
     * The file path behind a picked image's URI.
     * A file URI gives its path; a content URI gives the media store's data column, or null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Only the DATA column is requested, so column 0 of the first row is the path; with no
        // row, the result stays null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
