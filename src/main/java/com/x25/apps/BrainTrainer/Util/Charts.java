/*
 * Fills one explicit Intent for ChartActivity with extras under key names both classes share; the
 * caller sets what it needs and starts getIntent() itself. A setter called twice keeps its last
 * value.
 */
package com.x25.apps.BrainTrainer.Util;

import android.content.Context;
import android.content.Intent;

/**
 * Collects a chart's titles and series, one value per attempt, and hands them to ChartActivity.
 */
public class Charts {
	static final String TITLE = "title", X_TITLE = "xTitle", Y_TITLE = "yTitle",
			TITLES = "titles", VALUES = "values";

	private Intent intent;

	public Charts(Context ctx) {
		intent = new Intent(ctx, ChartActivity.class);
	}

	public void setTitle(String title) {
		intent.putExtra(TITLE, title);
	}

	public void setXTitle(String title) {
		intent.putExtra(X_TITLE, title);
	}

	public void setYTitle(String title) {
		intent.putExtra(Y_TITLE, title);
	}

	public void setTitles(String[] titles) {
		intent.putExtra(TITLES, titles);
	}

	/**
	 * A double[][] goes in as a Serializable extra, which ChartActivity reads back with a cast.
	 */
	public void setValues(double[][] values) {
		intent.putExtra(VALUES, values);
	}

	public Intent getIntent() {
		return intent;
	}
}
