/*
 * Stand-in for Vitamio's LibsChecker. The Vitamio player is a video renderer that no registry
 * serves; this stand-in reports its native libraries as present so that the app's code runs.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
