/*
 * Forwards package install and removal broadcasts to one PackageListener, but only while
 * ActivityLifecycleMonitor reports state 1; state 0 unregisters the receiver. Each re-registration
 * after the first also asks the listener to recheck every package, since broadcasts sent while
 * unregistered are lost. setListener must be called before state 1 first arrives, because the
 * receiver and registerReceiver call the listener without a null check.
 */
package com.prisario.appwall.data;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.prisario.appwall.util.AppWallUtil;
import com.lb.library.ActivityLifecycleMonitor;

public class PackageModel implements ActivityLifecycleMonitor.StateListener {
    private Context context;
    private PackageReceiver receiver;
    private PackageListener listener;
    public PackageModel(Context context) {
        // The monitor is hooked up only when the application context is an Application; otherwise
        // no state changes arrive and the receiver is never registered.
        this.context = context.getApplicationContext();
        if (this.context instanceof Application) {
            ActivityLifecycleMonitor.getInstance().init((Application) this.context);
            ActivityLifecycleMonitor.getInstance().addClass(PackageModel.class);
            ActivityLifecycleMonitor.getInstance().addListener(this);
        }
    }

    private final class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String packageName = intent.getDataString();
                if (AppWallUtil.DEBUG)
                    Log.i("BroadcastModel", "action:" + intent.getAction() + " packageName:" + packageName);
                if (packageName != null) {
                    // Strips the 8-character "package:" prefix, so "package:com.a" becomes
                    // "com.a"; any action other than ACTION_PACKAGE_ADDED is reported as a
                    // removal.
                    if (packageName.startsWith("package:"))
                        packageName = packageName.substring(8);
                    listener.onPackageChanged(packageName, Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()));
                }
            }
        }
    }

    private void registerReceiver() {
        // The first call only creates the receiver; later calls reuse it and trigger a full
        // recheck first.
        if (receiver == null)
            receiver = new PackageReceiver();
        else
            listener.onPackagesChanged();
        IntentFilter filter = new IntentFilter();
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        context.registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        // The receiver is kept after unregistering, so the next registerReceiver knows it is a
        // re-registration.
        if (receiver != null)
            context.unregisterReceiver(receiver);
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 1) {
            if (AppWallUtil.DEBUG)
                Log.i("BroadcastModel", "Appwall" + " " + "注册广播监听应用安装与卸载");
            registerReceiver();
        } else if (state == 0) {
            if (AppWallUtil.DEBUG)
                Log.i("BroadcastModel", "Appwall" + " " + "取消注册广播监听应用安装与卸载");
            unregisterReceiver();
        }
    }

    public void setListener(PackageListener listener) {
        this.listener = listener;
    }

    public interface PackageListener {

        void onPackageChanged(String packageName, boolean add);

        void onPackagesChanged();

    }
}
