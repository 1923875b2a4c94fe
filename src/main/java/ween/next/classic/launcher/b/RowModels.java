/*
 * Two immutable row kinds, SectionRow with a title and AppRow with an AppEntry, share the empty
 * marker base Row.
 */
package ween.next.classic.launcher.b;

public class RowModels {
	public static abstract class Row {
	}

	public static final class SectionRow extends Row {
		public final String title;

		public SectionRow(String title) {
			this.title = title;
		}
	}

	public static final class AppRow extends Row {
		public final AppEntry entry;

		public AppRow(AppEntry entry) {
			this.entry = entry;
		}
	}
}
