/*
 * Shows the help layout with no title bar, as the second tab of FindHidden.
 */
package com.cydaza.hiddenappt;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class Help extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
