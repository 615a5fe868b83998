/*
 * Checks a server for a newer build of the app and, when one exists, offers to download the APK to
 * external storage and hand it to the system installer. check() may show a "checking" spinner,
 * then getServerVerCode() fires an asynchronous API call whose success callback fills the newVer*
 * fields and compares the server code with the installed one. If the server code is higher,
 * doNewVersionUpdate() shows a prompt whose update button builds a progress dialog, and downFile()
 * streams the file on a worker thread before install() opens it. The myDialog field is shared: it
 * holds the spinner first and the download progress dialog later.
 */
package com.welnevex.flowerbusiness.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import com.welnevex.core.App;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.object.Version;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Update {

    public Context context = null;
    /**
     * Filled in the success callback with the installed version code, and compared there against
     * newVerCode.
     */
    public int versionCode = 0;
    private String url = "";
    /**
     * "1" adds a "later" button that only closes the prompt, "2" adds one that ends the process,
     * and any other value adds no negative button.
     */
    public String updateMode = "1";
    public String newVerName;
    public int newVerCode;
    public String newVerContent;
    /**
     * Version lookups always query this fixed package name, not the package of the passed context.
     */
    public static String packageName = "com.welnevex.flowerbusiness.activity";
    /**
     * Set to the response's content length before reading, then used as the progress bar maximum.
     */
    private Long fileSize = 1L;
    /**
     * Running count of bytes written, shown as progress, and reset to zero after a finished
     * download.
     */
    private int downLoadFileSize;

    /**
     * Holds the check spinner when activity_id is 2, and is replaced by the download progress
     * dialog once the user accepts an update.
     */
    private ProgressDialog myDialog;
    /**
     * Only the value 2 shows the spinner and the "already latest" dialog; with any other value the
     * check runs silently unless an update is found.
     */
    private int activity_id;

    public Update(Context context, int Id) {
        this.context = context;
        this.activity_id = Id;
    }

    /**
     * Returns -1 when the package is not found, so any server code of 0 or more then counts as
     * newer.
     */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }


    /**
     * Returns an empty string when the package is not found.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public void check() {
        System.out.println("activity_id" + activity_id);
        // The spinner has to exist before the request starts, because both callbacks cancel
        // myDialog when activity_id is 2.
        if (activity_id == 2) {
            myDialog = new ProgressDialog(context);
            myDialog.setMessage("正在检测更新");
            myDialog.setButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
            myDialog.show();
        }
        // Returns at once; the outcome arrives later in the Retrofit callbacks.
        getServerVerCode();
    }


    /**
     * The same resource string names the downloaded file and appears in the download hint, so both
     * always refer to one file.
     */
    public static String getApkName(Context context) {
        return context.getResources().getText(R.string.apk_name).toString();
    }

    //获取服务器端信息
    public void getServerVerCode() {
        API.Config.GetService().getVersionMsg(new Callback<Version>() {
            @Override
            public void success(Version version, Response response) {
                // The integer value decides whether to update; the version name and description
                // are used only as dialog text.
                newVerCode = version.getValue();
                newVerName = version.getVersion();
                newVerContent = version.getDescription();
                url = version.getUrl();
                versionCode = getVerCode(context);
                Log.i("version", "url=" + url);
                // With a server value of 12 and an installed 11, the update prompt appears; with
                // 11 against 11, only activity_id 2 sees the "already latest" dialog.
                if (newVerCode > versionCode) {
                    doNewVersionUpdate(url);
                } else if (activity_id == 2)
                    notNewVersionShow();
                // The spinner is cancelled after the result dialog has been shown, in both
                // branches.
                if (activity_id == 2) {
                    myDialog.cancel();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // The error message is shown as a toast on the application context, because no
                // dialog follows a failure.
                CommonDialog.showToast(App.GetInstance(), retrofitError.getMessage());
                retrofitError.printStackTrace();
                if (activity_id == 2) {
                    myDialog.cancel();
                }
            }
        });
    }

    //已是最新版本的提示
    private void notNewVersionShow() {
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本:");
        // Shows the version name the server reported, which is treated as the current one here.
        sb.append(newVerName);
        sb.append("\n已是最新版,无需更新!");
        Dialog dialog = new AlertDialog.Builder(context).setTitle("软件更新").setMessage(sb.toString()).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        }).create();
        dialog.show();
    }


    //显示更新提示
    private void doNewVersionUpdate(final String url) {
        getVerName(this.context);
        StringBuffer sb = new StringBuffer();
        sb.append("更新的内容\n");
        sb.append(newVerContent);
        // The update button builds a new non-cancelable horizontal progress dialog in myDialog,
        // and downFile() shows it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("软件更新").setMessage(sb.toString()).setPositiveButton("更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                myDialog = new ProgressDialog(context);
                myDialog.setCancelable(false);
                myDialog.setTitle("正在下载");
                myDialog.setMessage("小提示:\n若下载成功后更新失败，请把本程序卸载。\n再从内存卡根目录找到" + getApkName(context) + "重新安装即可。");
                myDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                downFile(url);
            }
        });
        if (updateMode.equals("1")) {
            builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    return;
                }
            });
        } else if (updateMode.equals("2")) {
            builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 点击"取消"按钮之后退出程序
                    System.exit(0);
                }
            });
        }
        Dialog dialog = builder.create();
        // Returning true consumes every key, Back included, so the prompt closes only through one
        // of its buttons.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        dialog.show();
    }

    private void downFile(final String url) {
        myDialog.show();
        // Blocks Back and other keys during the download, in the same way as the prompt.
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // The network and file work runs on a plain thread so the UI thread is not blocked.
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    File file = null;

                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    fileSize = entity.getContentLength();
                    // The maximum is the byte length, so each progress value is a byte count.
                    myDialog.setMax(fileSize.intValue());
                    is = entity.getContent();
                    if (is != null) {
                        // The APK is written to the root of external storage under the resource
                        // name, replacing any earlier copy.
                        file = new File(Environment.getExternalStorageDirectory(), getApkName(context));
                        if (file.exists()) {
                            file.delete();
                        }
                        Log.i("update", "rr=" + file.getCanonicalPath());
                        fileOutputStream = new FileOutputStream(file);
                        // Reads in 1024-byte chunks; a 2500-byte body reads 1024, 1024 and then
                        // 452, setting progress to 1024, 2048 and 2500.
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            downLoadFileSize += ch;
                            myDialog.setProgress(downLoadFileSize);
                        }
                        fileOutputStream.flush();
                    }
                    // The stream is closed before install() so the installer sees the complete
                    // file; the later close in finally has no further effect.
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    myDialog.cancel();
                    downLoadFileSize = 0;
                    install(file);
                } catch (ClientProtocolException e) {
                    Log.d("update", "ClientProtocolException ：" + e);
                    e.printStackTrace();
                    myDialog.cancel();
                    // Failures are posted as an EventBus event instead of being shown as a toast
                    // from this worker thread.
                    EventBus.getDefault().post(new App.ToastMessage("下载失败，请稍后重试"));

                } catch (IOException e) {
                    Log.d("update", "IOException ：" + e);
                    e.printStackTrace();
                    myDialog.cancel();
                    EventBus.getDefault().post(new App.ToastMessage("下载失败，请稍后重试"));
                } finally {
                    // Both streams close on an error too.
                    try {
                        if (fileOutputStream != null) fileOutputStream.close();
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                }

            }
        }.start();
    }

    /**
     * NEW_TASK is needed to start an activity from a context that may not be an Activity, and the
     * resolveActivity check skips the launch when no app handles APKs.
     */
    private void install(File file) {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        if (i.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(i);
        }
    }

}
