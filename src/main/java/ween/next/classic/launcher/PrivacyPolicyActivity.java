/*
 * Shows the privacy policy in a WebView, with a progress dialog that stays up until a page
 * finishes loading. When online it loads the remote page; otherwise it loads a bundled asset copy
 * and shows a toast asking the user to connect. Load errors are shown as toasts.
 */
package ween.next.classic.launcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class PrivacyPolicyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		
		final Activity activity=this;
		ProgressDialog pd = new ProgressDialog(PrivacyPolicyActivity.this,5);
		pd.setMessage("Please wait...");
		
		WebView webView=(WebView)findViewById(R.id.webView1);
		// The back area triggers normal back handling, which closes this screen.
		View backLay=findViewById(R.id.fback);
		backLay.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		
		// onPageFinished fires for the bundled asset page as well, so the dialog is dismissed on
		// either path.
		webView.setWebViewClient(new WebViewClient() {
		     @Override
		     public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
		     }
		     
		     @Override
		     public void onPageFinished(WebView view, String url) {
		    	 pd.dismiss();
		         super.onPageFinished(view, url);
		     }
		  });
		    
		if(NetworkChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext())){
			pd.show();
			webView.loadUrl("http://launcher.example/privacy-policy.html");
		}else{
			pd.show();
			webView.loadUrl("file:///android_asset/Privacypolicy.html");
			Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_SHORT).show();
		}
	}	
}
