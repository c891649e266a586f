/*
 * Shows a "connecting" dialog that cannot be cancelled and fetches a text notice from the server
 * for the given key. The constructor posts to the UI thread and builds the dialog there before it
 * starts a worker thread, so the dialog field is already set when the worker uses it. The worker
 * sends a GET to Fun.server(key + ".php?"). On HTTP 200 it buffers the body into the msg field and
 * posts the dismissal back to the UI thread. Any other status, or any exception, dismisses the
 * dialog and shows a failure toast instead.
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

public class gonggao {
    /**
     * Holds the response body. It is assigned on the worker thread and stays null when the request
     * throws or returns a status other than 200.
     */
    String msg;
    Dialog dialog;
    gonggao(final String key){
        Fun.self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new AlertDialog.Builder(Fun.self).show();
                dialog.setCanceledOnTouchOutside(false);
                // Both flags are cleared, so neither the back key nor a touch outside closes the
                // dialog; only the dismiss calls that the worker posts close it.
                dialog.setCancelable(false);
                LinearLayout linearLayout = new LinearLayout(Fun.self);
                TextView t = new TextView(Fun.self);
                linearLayout.addView(t);
                Saves.setLw(Fun.self,t,0.8f,0.1f,0,0.1f);
                t.setTypeface(Fun.self.face);
                t.setTextColor(0xff621c2b);
                t.setGravity(Gravity.CENTER);
                t.setTextSize(18);
                t.setText("正在连接网络…");
                dialog.setContentView(linearLayout);
                WindowManager.LayoutParams w = dialog.getWindow().getAttributes();
                // Both sides are fractions of the screen width: a 1080-pixel-wide screen gives an
                // 864 by 324 dialog.
                w.width = (int)(Fun.self.getwidth() * 0.8f);
                w.height = (int)(Fun.self.getwidth() * 0.3f);
                dialog.getWindow().setAttributes(w);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The network call runs on its own thread because Android refuses
                            // network I/O on the UI thread.
                            URL url = new URL(Fun.server(key + ".php?"));
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setRequestMethod("GET");
                            connection.setConnectTimeout(3*1000);
                            // A read that stalls for longer than 3000 ms also throws.
                            connection.setReadTimeout(3*1000);
                            // Only status 200 is read; every other status takes the else branch
                            // and shows the same toast as an exception.
                            if(200==connection.getResponseCode()){
                                InputStream stream = connection.getInputStream();
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                byte[] bytes = new byte[1024];
                                int len = 0;
                                // Copies the body in chunks of up to 1024 bytes until read returns
                                // -1 at the end of the stream.
                                while ((len=stream.read(bytes))!=-1){
                                    byteArrayOutputStream.write(bytes, 0, len);
                                    byteArrayOutputStream.flush();
                                }
                                // toString decodes the collected bytes with the platform default
                                // charset.
                                msg = byteArrayOutputStream.toString();
                                Fun.self.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                Fun.self.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        new toast(Fun.self,"网络连接失败",R.drawable.toast).start();
                                    }
                                });
                            }
                        } catch (Exception e){
                            // the dialog cannot be cancelled, so close it on any network error
                            Fun.self.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    new toast(Fun.self,"网络连接失败",R.drawable.toast).start();
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }
}
