package ween.next.classic.launcher.a;

/**
 * Two no-argument notifications, onHomePressed and onRecentAppsPressed, for implementers to
 * handle.
 */
public interface ListCallback {

	public abstract void onHomePressed();

	public abstract void onRecentAppsPressed();

}
