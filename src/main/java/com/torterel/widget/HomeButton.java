/*
 * A tile view that sizes itself from the screen width and an hb_size code, then paints a
 * background colour, a text label and an icon, with an overlay bitmap while pressed. The
 * two-argument constructor reads the hb_ attributes, picks the icon and computes the fixed width
 * and height that onMeasure reports. onTouchEvent shrinks the tile on press and sets state so
 * onDraw adds the overlay. On release it restores the tile and calls the HomeClickListener.
 */
package com.torterel.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.torterel.cjy.R;
import com.torterel.listener.HomeClickListener;
import com.torterel.util.BitmapUtils;

public class HomeButton extends ImageView {

	/**
	 * 1 while a finger is down, 0 otherwise; onDraw draws the overlay only at 1.
	 */
	private int state = 0;
	private HomeClickListener listener = null;
	/**
	 * Indexed by hb_color, with ten entries (0 to 9), of which 4 and 5 are both white.
	 */
	private int[] colors = { getResources().getColor(R.color.win1),
			getResources().getColor(R.color.win2),
			getResources().getColor(R.color.win3),
			getResources().getColor(R.color.win4),
			getResources().getColor(R.color.white),
			getResources().getColor(R.color.white),
			getResources().getColor(R.color.win6),
			getResources().getColor(R.color.win7),
			getResources().getColor(R.color.win8),
			getResources().getColor(R.color.win9) };


	/**
	 * Indexed by hb_home, with ten icons (0 to 9), decoded by every constructor because field
	 * initializers run in each.
	 */
	private Bitmap[] bitmaps = { BitmapFactory.decodeResource(getResources(), R.drawable.win1),
			BitmapFactory.decodeResource(getResources(), R.drawable.win4),
			BitmapFactory.decodeResource(getResources(), R.drawable.win7),
			BitmapFactory.decodeResource(getResources(), R.drawable.win2),
			BitmapFactory.decodeResource(getResources(), R.drawable.win51),
			BitmapFactory.decodeResource(getResources(), R.drawable.win52),
			BitmapFactory.decodeResource(getResources(),R.drawable.win8),
			BitmapFactory.decodeResource(getResources(), R.drawable.win3),
			BitmapFactory.decodeResource(getResources(), R.drawable.win6), BitmapFactory.decodeResource(getResources(), R.drawable.win9) };

	private Bitmap label_new;

	/**
	 * Press overlay used when big is false; bitmap2 is used when big is true.
	 */
	private Bitmap bitmap;
	private Bitmap bitmap2;
	private boolean big;
	private String text;
	private int size;
	private int color;// 颜色
	private int home;
	private Bitmap icon;
	private float textsize;

	/**
	 * Like the three-argument constructor, this only calls super, so text, icon, screenW and
	 * screenH keep their defaults.
	 */
	public HomeButton(Context context) {
		super(context);
	}

	public HomeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init
		bitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(
				getResources(), R.drawable.none), 100, 100);
		bitmap2 = BitmapUtils.zoomImage(BitmapFactory.decodeResource(
				getResources(), R.drawable.none), 150, 150);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.HomeButton);
		// Defaults are colour 0, text size 24, big true, size 0 and home 0; a missing hb_text
		// leaves text null.
		color = array.getInt(R.styleable.HomeButton_hb_color, 0);
		textsize = array.getDimension(R.styleable.HomeButton_hb_textsize, 24);
		big = array.getBoolean(R.styleable.HomeButton_hb_big, true);
		size = array.getInt(R.styleable.HomeButton_hb_size, 0);
		home = array.getInt(R.styleable.HomeButton_hb_home, 0);
		// 这里立即需要获取自定义属性值
		text = array.getString(R.styleable.HomeButton_hb_text);
		System.out.println("color:" + color + " textsize:" + textsize
				+ " big:" + big + " home:" + home);
		// home must be 0 to 9, or this throws ArrayIndexOutOfBoundsException.
		icon = bitmaps[home];

		DisplayMetrics dm = new DisplayMetrics();// 获取手机屏幕物理像素
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		screenWid = dm.widthPixels;

		// Sizes are fractions of the screen width over 1008, and widths lose 8 px. On a 1080 px
		// screen, W1 = 447120/1008 - 8 = 443 - 8 = 435 and H1 = 430920/1008 = 427 (integer
		// division).
		int W1 = screenWid * 414 / 1008 - 8;
		int W2 = screenWid * 360 / 1008 - 8;
		int W3 = screenWid * 234 / 1008 - 8;
		int H1 = screenWid * 399 / 1008;
		int H2 = screenWid * 396 / 1008;
		int H3 = screenWid * 273 / 1008;
		// Codes 1 to 3 use W1, 4 and 6 use W2, 7 to 9 use W3, and 51 and 52 use half of H2 at W2.
		// Size 8, for example, gives H2 by W3. Any other code, including the default 0, leaves
		// both at 0.
		switch (size) {
		case 1:
			screenH = H1;
			screenW = W1;
			break;
		case 2:
			screenH = H2;
			screenW = W1;
			break;
		case 3:
			screenH = H3;
			screenW = W1;
			break;
		case 4:
			screenH = H1;
			screenW = W2;
			break;
		case 6:
			screenH = H3;
			screenW = W2;
			break;
		case 7:
			screenH = H1;
			screenW = W3;
			break;
		case 8:
			screenH = H2;
			screenW = W3;
			break;
		case 9:
			screenH = H3;
			screenW = W3;
			break;
		case 51:
			screenH = H2 / 2;
			screenW = W2;
			break;
		case 52:
			screenH = H2 / 2;
			screenW = W2;
			break;
		}
	}

	/**
	 * These have no initializers, so the values the constructor assigns above are kept.
	 */
	private int screenWid;
	private int screenW;
	private int screenH;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so neither layout params nor the parent change the tile
		// size.
		setMeasuredDimension(screenW, screenH);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// backgroud
		canvas.drawColor(colors[color]);
		// text
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(24);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		// icon
		if (size != 51 && size != 52) {
			// Regular tiles put the label at (10, 40) and centre the icon using the view's actual
			// size.
			Matrix matrix = new Matrix();
			matrix
					.postTranslate(this.getWidth() / 2
							- icon.getWidth() / 2, this.getHeight() / 2
							- icon.getHeight() / 2);
			canvas.drawText(text, 10, 40, paint);
			canvas.drawBitmap(icon, matrix, paint);
		} else {
			// Tiles 51 and 52 measure the label with a fresh Paint at its default text size and
			// place the icon 50 px past that width, centred vertically; the label is drawn in gold
			// at x 15 with its baseline at screenH / 2.
			Paint p = new Paint();
			Rect rect = new Rect();
			p.getTextBounds(text, 0, text.length(), rect);
			int w = rect.width();
			Matrix matrix = new Matrix();
			matrix.postTranslate(w + 50, this.getHeight() / 2
					- icon.getHeight() / 2);
			paint.setColor(getResources().getColor(R.color.gold));
			canvas.drawText(text, 15, screenH / 2, paint);
			canvas.drawBitmap(icon, matrix, paint);
		}

		// label
		if (state == 1) {
			// The overlay is centred on the tile; big picks the 150 px version.
			if (big) {
				Matrix matrix = new Matrix();
				matrix.postTranslate(
						this.getWidth() / 2 - bitmap2.getWidth() / 2, this
								.getHeight()
								/ 2 - bitmap2.getHeight() / 2);
				canvas.drawBitmap(bitmap2, matrix, new Paint());
			} else {
				Matrix matrix = new Matrix();
				matrix.postTranslate(
						this.getWidth() / 2 - bitmap.getWidth() / 2, this
								.getHeight()
								/ 2 - bitmap.getHeight() / 2);
				canvas.drawBitmap(bitmap, matrix, new Paint());
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both animations scale about the centre; setFillAfter holds the 95% size after the 200 ms
		// press until the release animation restores 100%.
		Animation scale = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		Animation scale2 = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(200);
		scale.setFillAfter(true);
		scale2.setDuration(200);
		scale2.setFillAfter(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.startAnimation(scale);
			state = 1;
			this.invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		// Cancel restores the tile without calling the listener, so only a finished release counts
		// as a click.
		case MotionEvent.ACTION_CANCEL:
			this.startAnimation(scale2);
			state = 0;
			this.invalidate();
			break;
		case MotionEvent.ACTION_UP:
			this.startAnimation(scale2);
			state = 0;
			this.invalidate();
			if (listener != null) {
				listener.onclick();
			}
			break;
		}
		// Returning true, including on ACTION_DOWN, keeps the rest of the gesture coming to this
		// view.
		return true;
	}

	/**
	 * Replaces any earlier listener; null stops click callbacks.
	 */
	public void setOnHomeClick(HomeClickListener listener) {
		this.listener = listener;
	}

}
