/*
 * Shows the details of one listing (name, address, phone, opening time, score, rating count,
 * introduction, price) passed in as Intent string extras, and loads its picture from the network.
 * onCreate sets the rating bar, packs the other values into a map and posts it to handler. handler
 * fills the text views on the UI thread and starts a thread that downloads and decodes the image.
 * The thread stores the result in the bitmap field and signals imageHandler, which shows it in the
 * ImageView that init looked up.
 */
package com.torterel.thirdlevelactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.util.JSONHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class EnjoyById extends Activity {
	/**
	 * Assigned only by init, which runs only when the network check in onCreate passes;
	 * imageHandler writes the downloaded picture into it.
	 */
	private ImageView image;
	
	/**
	 * State shared between threads: the download thread writes it, then imageHandler reads it on
	 * the UI thread after the 0x234 message arrives.
	 */
	private Bitmap bitmap;
	/**
	 * Created at the end of onCreate, but still ready in time, because sendMessage only queues the
	 * message and handler runs after onCreate returns.
	 */
	private JSONHelper jh;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android throws if a window feature is requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.enjoy_byid);
		if (JSONHelper.checkNet(this)) {
			init();
		}
		Intent intent=getIntent();
		intent.getExtras().getString("en_Id");
		String en_name=intent.getExtras().getString("en_name");
		String en_address=intent.getExtras().getString("en_address");
		Log.e("sdadasdasd", en_address);
		String en_phone=intent.getExtras().getString("en_phone");
		String en_image=intent.getExtras().getString("en_image");
		String en_opentime=intent.getExtras().getString("en_opentime");
		String en_score=intent.getExtras().getString("en_score");
		String num=intent.getExtras().getString("num");
		String en_intro=intent.getExtras().getString("en_intro");
		String en_price=intent.getExtras().getString("en_price");
		RatingBar bar=(RatingBar)findViewById(R.id.ratingBar1);
		// en_score must be numeric text; for example "4.5" shows four and a half stars, while null
		// or non-numeric text makes parseFloat throw.
		bar.setRating(Float.parseFloat(en_score));
		// Every extra read above must be present, because handleMessage calls toString on each
		// value it takes from this map.
		Map<String,Object>fields=new HashMap<String, Object>();
		fields.put("en_image", en_image);
		fields.put("en_name", en_name);
		fields.put("en_address", en_address);
		fields.put("en_phone", en_phone);
		fields.put("en_opentime", en_opentime);
		fields.put("en_score", en_score);
		fields.put("num", num);
		fields.put("en_intro", en_intro);
		fields.put("en_price", en_price);
		Message msg=new Message();
		msg.what=0x123;
		msg.obj=fields;
		handler.sendMessage(msg);
		jh=new JSONHelper();

	}
	/**
	 * Created as a field initializer on the UI thread, so its messages are handled on that thread
	 * and it may update views directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0x123) {
				// The copy is captured by the anonymous download thread below, so it must stay
				// unchanged after this point.
				Map<String,Object>map=new HashMap<String, Object>();
				map.putAll((Map<String,Object>)msg.obj);
				TextView Ename=(TextView)findViewById(R.id.ename);
				Ename.setText(map.get("en_name").toString());
				TextView Eadd=(TextView)findViewById(R.id.eaddris);
				Eadd.setText(map.get("en_address").toString());
				TextView Ephone=(TextView)findViewById(R.id.ephone);
				Ephone.setText(map.get("en_phone").toString());
				TextView Etime=(TextView)findViewById(R.id.eopentime);
				Etime.setText(map.get("en_opentime").toString());
				TextView Enume=(TextView)findViewById(R.id.pingfen);
				// Wraps the count in parentheses; for example, num "12" gives "(12人)".
				Enume.setText("("+map.get("num").toString()+"人)");
				TextView Eintor=(TextView)findViewById(R.id.eintrodus);
				Eintor.setText(map.get("en_intro").toString());
				TextView Price=(TextView)findViewById(R.id.price);
				// Adds a yuan sign in front; for example, "30" becomes "￥30".
				Price.setText("￥"+map.get("en_price").toString());
				// Network I/O cannot run on the main thread. The bitmap is kept in a field and
				// handed back through imageHandler, because views may only be touched on the UI
				// thread.
				new Thread() {
					@Override
					public void run() {
						try {
							// The raw en_image value is turned into a full URL by the JSONHelper
							// created in onCreate.
							URL myUrl = new URL(jh.parseImageUrl(map.get("en_image").toString()));
							URLConnection uConn = myUrl.openConnection();
							InputStream in = uConn.getInputStream();
							// BitmapFactory returns null when the bytes cannot be decoded, and in
							// that case imageHandler sets a null bitmap on the view.
							bitmap = BitmapFactory.decodeStream(in);
							imageHandler.sendEmptyMessage(0x234);
							in.close();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						super.run();
					}
				}.start();
			}

		}

	};


	Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x234) {
				image.setImageBitmap(bitmap);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Copies the source into a new transparent ARGB_8888 bitmap of the same size, clipped to
	 * rounded corners. It first draws an opaque rounded rectangle, then draws the source with
	 * SRC_IN, so only source pixels that fall inside that shape stay. The paint colour matters
	 * only as an alpha mask. For example, roundPx 10 rounds each corner with a 10-pixel radius
	 * both horizontally and vertically. The input bitmap is not changed.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);// 设置画笔无锯齿
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setColor(Color.parseColor("#A8ABAD")); // 设置颜色
		Rect rect = new Rect(0, 0, w, h);
		RectF rectF = new RectF(rect);
		canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);// 以Mode.SRC_IN模式合并bitmap和已经draw了的圆角矩形
		return output;
	}
	private void init(){
		image=(ImageView)findViewById(R.id.s_image);
	}

	public void back(View v) {
		finish();
	}
}
