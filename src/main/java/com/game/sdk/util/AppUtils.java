/*
 * Static helpers around PackageManager and ActivityManager: reading the package name of an APK
 * file, building AppInfo records for this app or for every installed package, checking for and
 * launching apps through their launch intents, opening the uninstall, app settings and share
 * screens, and inspecting running tasks. getAppInfo and getInstalledApps both pass each
 * PackageInfo through buildAppInfo, so AppInfo fields are filled the same way in both.
 * uninstallApp and launchApp add FLAG_ACTIVITY_NEW_TASK so a non-activity context can start them;
 * openAppSettings and shareText do not add it.
 */
package com.game.sdk.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 跟App相关的辅助方法
 */

public class AppUtils {
    /**
     * 获取apk文件的包名
     *
     * @param context      上下文
     * @param apkAbsolutePath apk的地址
     * @return
     */
    public static String getPackageNameFromApk(Context context, String apkAbsolutePath) {
        PackageManager pm = context.getPackageManager();
        // Parses the APK on disk without installing it; when the file can't be parsed, info is
        // null and the method returns null.
        PackageInfo info = pm.getPackageArchiveInfo(apkAbsolutePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return info.applicationInfo.packageName;
        }
        return null;
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    public static String formatFileSize(double size) {
        // Divides by 1024 at most twice, so MB is the largest unit: 500 gives "500", 1536 gives
        // 1.5 then "1.5KB", 2621440 gives 2560 then 2.5 then "2.5MB".
        String unit = "";
        if (size >= 1024) {
            unit = "KB";
            size = size / 1024;
            if (size >= 1024) {
                unit = "MB";
                size = size / 1024;
            }
        }
        // Uses the default locale's number pattern, so separators and fraction digits follow the
        // device locale; a size of 2048 MB is printed with grouping as 2,048 plus "MB".
        DecimalFormat format = new DecimalFormat();
        format.setGroupingSize(3);// 每多少个数字 用,分割 如 "###,###.##"
        return format.format(size) + unit;
    }


    /**
     * Throwing keeps the class static-only, even if the constructor is reached by reflection.
     */
    private AppUtils() {
        throw new UnsupportedOperationException("u can't fuck me...");
    }

    /**
     * 卸载某应用程序
     *
     * @param context
     * @param packageName
     */
    public static void uninstallApp(Context context, String packageName) {
        // ACTION_DELETE with a package: URI opens the system uninstall confirmation instead of
        // removing the app directly.
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 应用程序信息实体
     */
    public static class AppInfo {
        /**
         * Plain holder filled once through the constructor; buildAppInfo sets isSystemApp and
         * isSystemFlag from the same FLAG_SYSTEM test, so they always match for objects it
         * creates.
         */
        private Drawable icon;
        private boolean isSystemApp;
        private boolean isSystemFlag;

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public boolean isSystemApp() {
            return isSystemApp;
        }

        public void setSystemApp(boolean isSystemApp) {
            this.isSystemApp = isSystemApp;
        }

        public boolean isSystemFlag() {
            return isSystemFlag;
        }

        public void setSystemFlag(boolean isSystemFlag) {
            this.isSystemFlag = isSystemFlag;
        }

        private String appName;
        private String packageName;
        private int versionCode;
        private String versionName;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        /**
         * Every field is assigned through its setter, so setters are the single place values are
         * stored.
         */
        public AppInfo(String appName, Drawable icon, String packageName,
                        String versionName, int versionCode, boolean isSystemApp,
                        boolean isSystemFlag) {
            setAppName(appName);
            setIcon(icon);
            setPackageName(packageName);
            setVersionName(versionName);
            setVersionCode(versionCode);
            setSystemApp(isSystemApp);
            setSystemFlag(isSystemFlag);
        }
    }

    /**
     * 获取应用程序信息
     *
     * @param context 上下文
     * @return AppInfo对象
     */
    public static AppInfo getAppInfo(Context context) {
        AppInfo appInfo = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // Looks up this app by the application context's package name with no extra flags; if
            // the lookup throws NameNotFoundException, the trace is printed and null is returned.
            pi = pm.getPackageInfo(context.getApplicationContext()
                    .getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi != null) {
            appInfo = buildAppInfo(pm, pi);
        }
        return appInfo;
    }

    /**
     * 构建出一应用程序对象
     *
     * @param pm 包管理器
     * @param pi 包对象
     * @return 封装好的应用程序对象
     */
    private static AppInfo buildAppInfo(PackageManager pm, PackageInfo pi) {
        ApplicationInfo ai = pi.applicationInfo;

        // The label is loaded as a CharSequence through the PackageManager and converted to a
        // String.
        String appName = ai.loadLabel(pm).toString();
        Drawable icon = ai.loadIcon(pm);
        String packageName = pi.packageName;
        String versionName = pi.versionName;
        int versionCode = pi.versionCode;
        // Both fields are computed identically: they are true when the FLAG_SYSTEM bit is set.
        boolean isSystemApp = (ai.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
        boolean isSystemFlag = (ai.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
        return new AppInfo(appName, icon, packageName, versionName, versionCode,
                isSystemApp, isSystemFlag);
    }

    /**
     * 获取已安装的应用程序列表
     *
     * @param context 上下文
     * @return list
     */
    public static List<AppInfo> getInstalledApps(Context context) {
        List<AppInfo> list = new ArrayList<AppInfo>();
        PackageManager pm = context.getPackageManager();
        // Flags 0 requests basic package data only; one AppInfo is built per non-null entry, so
        // the result is empty rather than null when nothing is returned.
        List<PackageInfo> packInfos = pm.getInstalledPackages(0);
        for (PackageInfo pi : packInfos) { // 遍历得到应用程序的信息
            if (null != pi) {
                AppInfo appInfo = buildAppInfo(pm, pi);
                // 添加到集合中
                list.add(appInfo);
            }
        }
        return list;
    }

    private static Intent getLaunchIntent(Context context, String packname) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry; both callers depend on that null.
        return context.getPackageManager().getLaunchIntentForPackage(packname);
    }

    /**
     * 判断某应用程序是否已安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names return false without querying the PackageManager; an installed app
        // without a launcher activity also counts as not installed here.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent i = getLaunchIntent(context, packageName);
        if (i == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 启动某应用程序
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean launchApp(Context context, String packageName) {
        // No empty-name check here; a missing launch intent simply yields false and nothing is
        // started.
        Intent i = getLaunchIntent(context, packageName);
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        }
        return false;
    }

    /**
     * 打开设置应用入口，让用户进行授权操作
     *
     * @param context
     */
    public static void openAppSettings(Context context, String packageName) {
        Intent localIntent = new Intent();
        // Opens the system details screen for packageName; no new-task flag is added, so the
        // context must be able to start an activity in its own task.
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + packageName));
        context.startActivity(localIntent);
    }

    /**
     * 分享文本内容
     *
     * @param context
     * @param content
     */
    public static void shareText(Context context, String content) {
        // The send intent is started directly, without a chooser, with the text as EXTRA_TEXT.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);

        context.startActivity(sendIntent);
    }


    /**
     * 判断app是否在后台
     *
     * @param context
     * @return
     */
    public static boolean isAppInBackground(Context context) {
        // 获取正在运行的任务
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent; an empty list returns false, which means
        // foreground here.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (!taskList.isEmpty()) {
            ComponentName componentName = taskList.get(0).topActivity;
            // 栈顶为当前应用则处于前台，否则处于后台
            if (!componentName.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断app是否运行，排除是否在前台的影响
     *
     * @param context
     * @return
     */
    public static boolean isAppRunning(Context context,String packageName) throws Exception {
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 100 tasks and stops at the first whose top or base activity belongs to
        // packageName, so an app with a task behind others still counts as running.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(packageName) || info.baseActivity.getPackageName().equals(packageName)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

}
