package ween.next.classic.launcher.a;

/**
 * Two no-argument notifications, onStart2 and onFinish, for implementers to handle.
 */
public interface ListCallback {

	public abstract void onStart2();

	public abstract void onFinish();

}
