/*
 * Application subclass whose onCreate adds nothing to the superclass call.
 */
package util;

import android.app.Application;

public class App extends Application {

	String API_KEY = "YOUR_API_KEY";
	@Override
	public void onCreate() {
		super.onCreate();
		
	}

}
