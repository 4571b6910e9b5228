/*
 * Shows either the credits panel or the instructions panel, chosen by the static Data.creditsClick
 * and Data.instructionClick flags that must be set before this activity starts. Back clears both
 * flags.
 */
package com.briveria.fbphotoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import util.Data;

public class Credit extends Activity {
	RelativeLayout inLayout, crLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit);
		crLayout = (RelativeLayout) findViewById(R.id.creditslayout);
		inLayout = (RelativeLayout) findViewById(R.id.scrollrelayout);
		// Credits takes priority if both flags are set. If neither is set, both layouts keep their
		// visibility from the layout file.
		if (Data.creditsClick) {
			crLayout.setVisibility(View.VISIBLE);
			inLayout.setVisibility(View.INVISIBLE);

		} else if (Data.instructionClick) {
			crLayout.setVisibility(View.INVISIBLE);
			inLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.credit, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Both flags are cleared so that the next launch depends only on what the caller sets.
		Data.creditsClick = false;
		Data.instructionClick = false;
		finish();
		super.onBackPressed();
	}
}
