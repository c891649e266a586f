/*
 * Shows a non-cancelable message dialog, then sends key/value pairs as a form-encoded POST from
 * this thread. On HTTP 200 the body is stored in `result`, the dialog is dismissed, and the
 * callback set by setRun is invoked. On any other status or exception, a toast is shown and the
 * dialog is dismissed.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Objects;

public class login extends Thread
{
	/**
	 * Invoked on this worker thread, not the UI thread, and only after a 200 reply. It must be set
	 * before start(), and any UI work it does has to be posted.
	 */
	private Runnable run;
	private Dialog dialog;
	private String Url;
	private String Text;
	private String[] key;
	private String[] data;
	/**
	 * Assigned before the callback runs, so the callback can read the response body.
	 */
	String result;
	public void setRun(Runnable run){
		this.run=run;
	}
	/**
	 * `key` and `data` are parallel arrays, and `data` needs at least as many entries as `key`.
	 * Only the values are URL-encoded.
	 */
	login(String url,String[] key,String[] data,String text){
		try{
			this.key=key;
			this.Url=url;
			this.data=data;
			this.Text=text;
			Fun.self.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						dialog=new AlertDialog.Builder(Fun.self).show();
						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(false);
						LinearLayout layout=new LinearLayout(Fun.self);
						TextView tv=new TextView(Fun.self);
						layout.addView(tv);
						Saves.setLw(Fun.self,tv,0.8f,0.1f,0,0.1f);
						tv.setTypeface(Fun.self.face);
						tv.setTextColor(0xff621c2b);
						tv.setGravity(Gravity.CENTER);
						tv.setTextSize(18);
						tv.setText(Text);
						dialog.setContentView(layout);
						WindowManager.LayoutParams layoutParams= Objects.requireNonNull(dialog.getWindow()).getAttributes(); 
						layoutParams.width = (int)(Fun.self.getwidth()*0.8f);
						layoutParams.height=(int)(Fun.self.getwidth()*0.3f);
						dialog.getWindow().setAttributes(layoutParams);
					}
				});
		}catch(Exception e){}
	}
	@Override
	public void run() {
		try{
			URL url = new URL(Url);    
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("POST");
			// A connect or read that exceeds 5 s throws, which leads to the catch branch and its
			// toast.
			conn.setConnectTimeout(5000);           
			conn.setReadTimeout(5000);
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");  
			StringBuilder params = new StringBuilder();
			// Pairs are joined with '&', and no separator follows the last one. For example, keys
			// {"u","p"} with data {"a b","c"} give "u=a+b&p=c".
			for (int i=0; i<key.length;i++){
				params.append(key[i])
					.append("=")
					.append(URLEncoder.encode(data[i], "utf-8"));
					if(i<key.length-1){
						params.append("&"); 
					}
			}
			String param = params.toString();
			conn.setRequestProperty("Content-Length",String.valueOf(param.length()));
			conn.setDoOutput(true);
			conn.getOutputStream().write(param.getBytes());
			conn.getOutputStream().flush();
			conn.getOutputStream().close();
			if(conn.getResponseCode()==200){
				InputStream inputStream = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer=new byte[1024];
				int len=0;
				while((len=inputStream.read(buffer))!=-1){
					bos.write(buffer,0,len);
				}
				inputStream.close();
				// The bytes are decoded with the platform default charset.
				result = bos.toString();
				// Posted like the dialog's creation, so it runs after it even when the reply
				// comes before the UI thread has shown the dialog.
				Fun.self.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							dialog.dismiss();
						}
					});
				run.run();
			}else{
				Fun.self.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							dialog.dismiss();
						}
					});
				new toast(Fun.self,"网络连接失败",R.drawable.toast).start();
			}
		}catch(Exception e){
			// Any failure in opening, writing or reading lands here, including a bad URL.
			new toast(Fun.self,"网络错误",R.drawable.toast).start();
			// Posted after the dialog's creation, so the dialog exists when this runs.
			Fun.self.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
		}
	}
}
