/*
 * Shows a focusable popup centred on the activity, holding a WebView that renders an HTML page
 * read from a raw resource chosen by device language. ShowNoticePopup inflates and shows the
 * popup, hooks the exit button to mClickListener, then reads the resource line by line into a
 * string and loads it into the WebView. The listener dismisses the popup stored by the last
 * ShowNoticePopup call.
 */
package app.kwc.math.totalcalc;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class NoticePopHtml {
	public Activity act;
	PopupWindow popup;
	View popupview  ;
	WebView mWebView;

	public NoticePopHtml() {}

	public NoticePopHtml(Activity actTmp) {
		act = actTmp;
	}

	public void ShowNoticePopup(int width, int height) throws IOException {
	    
		StringBuilder buffer = new StringBuilder();
		InputStream htmlStream;
		
		popupview = View.inflate(act, R.layout.noticepophtml, null);
    	// The final true makes the popup focusable, so it takes input from the activity until
    	// dismissed.
    	popup = new PopupWindow(popupview, width, height, true);
    	popup.showAtLocation((popup.getContentView()), Gravity.CENTER, 0, 0);

		mWebView = (WebView)popupview.findViewById(R.id.webview);
		
		View btnExit = popupview.findViewById(R.id.noticeexit);
		btnExit.setOnClickListener(mClickListener);

		// Only a Korean locale gets the first resource; every other language uses the second.
		if (act.getResources().getConfiguration().locale.getLanguage().equals("ko")) {
			htmlStream = popupview.getResources().openRawResource(R.raw.abort);
		} else {
			htmlStream = popupview.getResources().openRawResource(R.raw.abort_en);
		}
		String line;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(htmlStream, "ks_c_5601-1987"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		while (true) {
			line = null;
			try {
				line = reader.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// End of stream gives null; a failed read also leaves line null, so either one ends
			// the loop.
			if (line == null) break;
			// readLine strips line endings, so each one is put back to keep the HTML's line
			// structure.
			buffer.append(line + '\n');
		}
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String html = buffer.toString();
		mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
	
	
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popup.dismiss();
		}
	};
}
