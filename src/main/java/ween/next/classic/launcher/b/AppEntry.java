/*
 * Wraps one launchable activity's ApplicationInfo and ResolveInfo, caching a display label and
 * activity class name that stay null until loadLabel and loadActivityName are called.
 */
package ween.next.classic.launcher.b;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import java.io.File;

public class AppEntry {
    private final Context context;
    private final ApplicationInfo appInfo;
    private final ResolveInfo resolveInfo;
    private final File apkFile;
    private String label;
    private boolean labelLoaded;
    private String labelFallback;
    private String activityName;
    private String group;
    
    public AppEntry(final Context context, final ApplicationInfo appInfo, ResolveInfo resolveInfo) {
        this.context = context;
        this.appInfo = appInfo;
        this.resolveInfo = resolveInfo;
        // Points at the installed APK path so loadLabel can check the package's code is still on
        // disk before asking the PackageManager.
        this.apkFile = new File(appInfo.sourceDir);
    }
    
    public ApplicationInfo getApplicationInfo() {
        return appInfo;
    }
    
    public void setGroup(String group) {
        this.group = group;
    }
    
    public String getPackageName() {
        ApplicationInfo info = getApplicationInfo();
        return info.packageName;
    }
    
    public String getLabel() {
        return label;
    }
    
    
	public void loadLabel() {
        // Because && binds tighter than ||, this runs while no load has succeeded, or when both
        // label and labelFallback are null; after a successful load with a label set, later calls
        // do nothing.
        if (label == null && labelFallback == null || !labelLoaded) {
            if (apkFile.exists()) {
                labelLoaded = true;
                CharSequence label = resolveInfo.activityInfo.loadLabel(context.getPackageManager());
                this.label = (label != null) ? label.toString() : appInfo.packageName;
            } else {
                // With the APK gone, the package name becomes the label and labelLoaded stays
                // false, so the next call tries again.
                labelLoaded = false;
                label = appInfo.packageName;
            }
        }
    }
	
	public String getActivityName() {
        return activityName;
    }
    
    
	public void loadActivityName() {
		activityName = resolveInfo.activityInfo.name;
    }
}
