/*
 * Keeps three single values (uid, mobile number and password), each in its own private app file
 * written in the Java Properties format. Each setter rewrites the whole file with one key. Each
 * getter returns a default when the file does not exist yet, and returns null when the file exists
 * but lacks the key. IO errors are printed and logged, never thrown.
 */
package com.welnevex.flowerbusiness.util;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class UidManage {

    //把默认用户信息写入配置文件中
    public static void setDefaultUID(Context context, String uid){

        try {
            // Private mode replaces the file's contents, so only the most recent uid is kept.
            OutputStream	 outputStream = context.openFileOutput("nc8ffv4_uid.cfg",Context.MODE_PRIVATE);
            Properties properties = new Properties();
            // A null uid makes setProperty throw a NullPointerException, which this catch does not
            // handle.
            properties.setProperty("uid", uid);
            properties.store(outputStream, "");
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d("uid", "设置了默认uid---" + uid);
    }

    //从默认用户配置文件中取出默认用户信息
    public static String getDefaultUID(Context context){
        // Returned as "0" when no uid has been saved yet, or when loading the file fails.
        String uid = "0";

        InputStream	 inputStream=null;

        try {
            // A missing file is the normal state before the first save, so it returns the default
            // at once.
            inputStream = context.openFileInput("nc8ffv4_uid.cfg");
        } catch (FileNotFoundException e) {
            Log.d("uid", "读取了默认uid--1--" + 0);
            return uid;
        }
        Properties properties = new Properties();
        try {
            properties.load(inputStream);
            inputStream.close();
            // Null if the file exists but has no "uid" entry.
            uid = (String) properties.get("uid");

        } catch (IOException e) {
            e.printStackTrace();
            Log.d("uid", "读取了默认uid--2--" + e);
        }

        Log.d("uid", "读取了默认uid--" + uid);
        return uid;
    }


    //从默认用户配置文件中取出默认用户信息
    public static String getDefaultMobile(Context context){
        // An empty string stands for "no saved mobile number".
        String mobile = "";

        InputStream	 inputStream=null;

        try {
            inputStream = context.openFileInput("nc8ffv4_mobile.cfg");
        } catch (FileNotFoundException e) {
            Log.d("mobile", "读取了默认mobile--1--" + 0);
            return mobile;
        }
        Properties properties = new Properties();
        try {
            properties.load(inputStream);
            inputStream.close();
            // Null if the file exists without a "mobile" entry.
            mobile = (String) properties.get("mobile");

        } catch (IOException e) {
            e.printStackTrace();
            Log.d("mobile", "读取了默认mobile--2--" + e);
        }

        Log.d("mobile", "读取了默认mobile--" + mobile);
        return mobile;
    }

    //把默认用户信息写入配置文件中
    public static void setDefaultMobile(Context context, String mobile){

        try {
            // Overwrites any earlier number, since the file holds only this one key.
            OutputStream	 outputStream = context.openFileOutput("nc8ffv4_mobile.cfg",Context.MODE_PRIVATE);
            Properties properties = new Properties();
            properties.setProperty("mobile", mobile);
            properties.store(outputStream, "");
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d("mobile", "设置了默认mobile---" + mobile);
    }


    //从默认密码配置文件中取出默认用户密码信息
    public static String getDefaultPwd(Context context){
        // Returned empty when no password file exists yet.
        String password = "";

        InputStream	 inputStream=null;

        try {
            inputStream = context.openFileInput("nc8ffv4_password.cfg");
        } catch (FileNotFoundException e) {
            Log.d("password", "读取了默认mobile--1--" + 0);
            return password;
        }
        Properties properties = new Properties();
        try {
            properties.load(inputStream);
            inputStream.close();
            // Null if the file lacks a "password" entry; the load and read errors are logged under
            // the mobile tag.
            password = (String)properties.get("password");
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("mobile", "读取了默认mobile--2--" + e);
        }

        Log.d("password", "读取了默认mobile--");
        return password;
    }

    //把默认密码信息写入配置文件中
    public static void setDefaultPwd(Context context, String password){

        try {
            // Private mode limits the file to this app and replaces its previous contents.
            OutputStream	 outputStream = context.openFileOutput("nc8ffv4_password.cfg",Context.MODE_PRIVATE);
            Properties properties = new Properties();
            properties.setProperty("password", password);
            properties.store(outputStream, "");
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d("password", "设置了默认password---");
    }

}
