/*
 * Shows the help page in a WebView. It picks the Korean raw HTML resource when the device language
 * is "ko" and the English one otherwise. It decodes the file line by line as ks_c_5601-1987 text
 * and loads the result as an HTML string.
 */
package app.kwc.math.totalcalc;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CalcHelp extends Activity {
	WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calchelp);

		mWebView = (WebView)findViewById(R.id.helpwebview);

		InputStream htmlStream;
		if (getResources().getConfiguration().locale.getLanguage().equals("ko")) {
			htmlStream = getResources().openRawResource(R.raw.help);
		} else {
			htmlStream = getResources().openRawResource(R.raw.help_en);
		}
		StringBuilder buffer = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(htmlStream, "ks_c_5601-1987"));
			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line + '\n');
			}
			reader.close();
		} catch (IOException e) {
			Log.e("CalcHelp", "help page read error", e);
		}
		mWebView.loadDataWithBaseURL(null, buffer.toString(), "text/html", "utf-8", null);
	}
}
