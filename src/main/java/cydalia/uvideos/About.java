/*
 * Shows the about layout and nothing more; it keeps no state.
 */
package cydalia.uvideos;

import android.app.Activity;
import android.os.Bundle;

/**
 * The About screen.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
