// Stand-in for the Facebook Android SDK 3.x (com.facebook.android.Facebook): the app only declares a field of it.
package com.facebook.android;

public class Facebook {
}
