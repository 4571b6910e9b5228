// Stand-in for the ad network's exit screen that Banner opens: a plain, empty activity.
package com.briveria.fbphotoeditor;

import android.app.Activity;

public class AdsJacket extends Activity {
}
