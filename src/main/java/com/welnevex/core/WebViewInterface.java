/*
 * Bridges JavaScript in a WebView to the hosting Context. InjectWebView turns on scripts,
 * registers a bridge object under a global name and shows alert() as a native dialog. toast and
 * log act at once, while setTitle, back and finish go through invoke, which posts to mHandler so
 * that call runs later on the handler's thread. call first asks bridged whether the name and
 * argument shape carry @JavascriptInterface, then uses reflection to find a public method on the
 * Context's own class that takes no argument or one String.
 */
package com.welnevex.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebViewInterface {
    /**
     * Every reflective lookup in call and has uses this object's runtime class, and call always
     * invokes the method on this object.
     */
    Context mContext;
    /**
     * new Handler() binds to the Looper of the thread that builds the bridge, which is
     * InjectWebView's caller, so that caller needs a Looper (normally the UI thread); posted calls
     * then leave the JavaScript thread and run there.
     */
    protected Handler mHandler = new Handler();

    public WebViewInterface(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void toast(String message) {
       // Runs directly on the WebView's JavaScript thread, not through mHandler.
       Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void setTitle(String title) {
        this.invoke("setTitle", title);
    }
    public static void InjectWebView(final Context context, WebView webview) {
        // Registers the bridge under the name Android, so pages call for example Android.back().
        InjectWebView(context, webview, "Android");
    }

    public static void InjectWebView(final Context context, WebView webview, String name) {
        webview.getSettings().setJavaScriptEnabled(true);
        // Each injection builds a new bridge bound to the given context; name is the global object
        // that scripts see.
        webview.addJavascriptInterface(new WebViewInterface(context), name);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webview.setWebViewClient(new WebViewClient(){

        });
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true tells the WebView that the alert is handled here; the page stays
                // blocked in alert() until result.confirm() runs, and since the dialog can't be
                // cancelled the button is the only way to release it.
                AlertDialog.Builder b = new AlertDialog.Builder(context)
                        .setTitle("Bloomly")
                        .setMessage(message)
                        .setPositiveButton("确定",new AlertDialog.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                b.setCancelable(false);
                b.create();
                b.show();
                return true;
            }


        });
    }

    @JavascriptInterface
    public void log(String message) {
        Log.e("WebView", message);
    }

    @JavascriptInterface
    public void back() {
        this.invoke("back", null);
    }

    @JavascriptInterface
    public void finish() {
        this.invoke("finish", null);
    }

    protected Object call(String methodName, String param) {
        Class thisClass = mContext.getClass();
        // A null param selects the no-argument form, so invoke("back", null) checks back() on the
        // activity and then on this class, finds the annotation here, and calls the activity's
        // public back() if it has one.
        if (!bridged(methodName, param != null)) {
            return null;
        }
        // getMethod sees only public methods, inherited ones included, and needs the exact String
        // parameter type; lookup failures and exceptions thrown inside the target (wrapped in
        // InvocationTargetException) are printed and end in null, the same result as a refusal.
        try {
            if(param != null) {
                Class[] paramClasses = {String.class};
                Method method = thisClass.getMethod(methodName, paramClasses);
                return method.invoke(mContext, param);
            } else {
                Method method = thisClass.getMethod(methodName);
                return method.invoke(mContext);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A page reaches only the methods that the activity or this bridge marks with @JavascriptInterface.
     */
    protected boolean bridged(String methodName, boolean hasParam) {
        // Uses the same signature that call will look up: one String parameter or none.
        Class[] paramClasses = hasParam ? new Class[]{String.class} : new Class[0];
        // Checks the context's class first, then this bridge's runtime class; an annotated method
        // in either one is enough.
        for (Class klass : new Class[]{mContext.getClass(), getClass()}) {
            try {
                if (klass.getMethod(methodName, paramClasses).isAnnotationPresent(JavascriptInterface.class)) {
                    return true;
                }
            } catch (NoSuchMethodException e) {
            }
        }
        // Neither class has a public annotated method with that name and signature.
        return false;
    }

    @JavascriptInterface
    public void invoke(final String methodName, final String param) {
        // The Runnable captures methodName and param; call's return value is dropped, so scripts
        // get nothing back from invoke.
        this.mHandler.post(new Runnable() {
            public void run() {
                WebViewInterface.this.call(methodName, param);
            }
        });
    }

    @JavascriptInterface
    public boolean has(String methodName, boolean hasParam) {
        // Answers from the context's class alone, without the annotation test that bridged
        // applies; hasParam picks the overload that takes one String.
        Class thisClass = mContext.getClass();

        try {
            Method method;
            if(hasParam) {
                method = thisClass.getMethod(methodName, String.class);
            } else {
                method = thisClass.getMethod(methodName);
            }

            // getMethod matches names exactly, so once it returns, this comparison is true; a
            // missing method ends in a catch and returns false.
            return method.getName().equalsIgnoreCase(methodName);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
