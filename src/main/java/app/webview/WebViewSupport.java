/*
 * Helpers around the platform WebView: one reads the loaded WebView package through reflection,
 * and the other wraps a WebView in a provider created by the shared boundary factory.
 */
package app.webview;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import app.support.WebViewProviderHolder;
import app.tasks.DeferredActionTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public abstract class WebViewSupport {

    public static final int FLAGS;

    static {
        FLAGS = 0;
        // Parsed at class load; the results are not kept.
        Uri.parse("*");
        Uri.parse("");
    }

    public static PackageInfo getLoadedPackageInfo() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The class and method are looked up by name at runtime, so a missing one surfaces as a
        // declared reflective exception; invoke is given null because the method is static.
        Class<?> webViewProviderClass = Class.forName("android.webkit.WebViewFactory");
        Method getLoadedPackageInfo = webViewProviderClass.getMethod("getLoadedPackageInfo");
        return (PackageInfo) getLoadedPackageInfo.invoke(null);
    }

    public static DeferredActionTask wrapWebView(WebView webView) {
        WebViewProviderBoundaryInterface provider = WebViewProviderHolder.factory.createWebView(webView);
        DeferredActionTask task = new DeferredActionTask(9, false);
        // The provider is stored as the target of a DeferredActionTask in mode 9, which is
        // returned to the caller.
        task.target = provider;
        return task;
    }
}
