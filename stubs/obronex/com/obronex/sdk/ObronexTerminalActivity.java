// Stand-in for the card terminal SDK's screen: it finishes at once, handing the caller the answer
// ObronexPayTerminal gave it (the "response" JSON, and the result code).
package com.obronex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ObronexTerminalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(getIntent().getIntExtra("resultCode", RESULT_CANCELED),
				new Intent().putExtra("response", getIntent().getStringExtra("response")));
		finish();
	}
}
