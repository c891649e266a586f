/*
 * Fetches the server time as an integer while a modal connecting dialog covers the screen. The
 * constructor posts to the UI thread, which shows the dialog and then starts a worker that GETs
 * time.php with 3-second connect and read timeouts. A 200 response is read fully, parsed into
 * time, and the dialog is dismissed. Any other status or exception dismisses it and shows a toast,
 * leaving time unchanged.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class getTime{
	/**
	 * Written by the worker thread and read elsewhere, hence volatile; it stays 0 until a response
	 * parses.
	 */
	volatile int time;
	Dialog dialog;
	getTime(){
		Fun.self.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					AlertDialog.Builder builder = new AlertDialog.Builder(Fun.self);
					// show() creates the window first, so the content and size changes below apply
					// to a live dialog.
					dialog = builder.show();
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					LinearLayout l=new LinearLayout(Fun.self);
					TextView t=new TextView(Fun.self);
					l.addView(t);
					Saves.setLw(Fun.self, t, 0.8f, 0.1f, 0, 0.1f);
					t.setTypeface(Fun.self.face);
					t.setTextColor(0xff621c2b);
					t.setGravity(17);
					t.setTextSize(18);
					t.setText("正在连接网络…");
					dialog.setContentView(l);
					WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
					//设置宽度	 
					params.width = (int)(Fun.self.getwidth() * 0.8f);
					//设置高度
					params.height = (int)(Fun.self.getwidth() * 0.3f);
					dialog.getWindow().setAttributes(params);
					new Thread(new Runnable(){
							URL url=null;
							HttpURLConnection connection;
							@Override
							public void run(){
								try{
									url = new URL(Fun.server("time.php?"));
									connection = (HttpURLConnection) url.openConnection();
									connection.setRequestMethod("GET");
									connection.setConnectTimeout(3000);
									connection.setReadTimeout(3000);
									if (200 == connection.getResponseCode()) {
										InputStream inputStream = connection.getInputStream();
										ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
										byte[] buffer = new byte[1024];
										int length = 0;
										while (-1 != (length = inputStream.read(buffer))) {
											byteArrayOutputStream.write(buffer, 0, length);
											byteArrayOutputStream.flush();
										}
										// A body that is not a plain integer throws
										// NumberFormatException, which the catch turns into the
										// failure toast.
										time = Integer.parseInt(byteArrayOutputStream.toString());
										Fun.self.runOnUiThread(new Runnable(){
												@Override
												public void run(){
													dialog.dismiss();
												}
											});
									}else{
										Fun.self.runOnUiThread(new Runnable(){
												@Override
												public void run(){
													dialog.dismiss();
													new toast(Fun.self, "网络连接失败", R.drawable.toast).start();
												}
											});
									}

								}catch(Exception e){
									// the dialog cannot be cancelled, so close it on failure too
									Fun.self.runOnUiThread(new Runnable(){
											@Override
											public void run(){
												dialog.dismiss();
												new toast(Fun.self, "网络连接失败", R.drawable.toast).start();
											}
										});
								}
							}
						}).start();
				}
			});



	}
}
