/*
 * Builds three ImageViews on the given context in its constructor and keeps them and the context
 * in fields; onDraw only calls View's own drawing.
 */
package com.torterel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MyLoadingView extends View {
	/**
	 * These fields are package-private, so classes in com.torterel.widget can read or replace
	 * them.
	 */
	ImageView point1;
	ImageView point2;
	ImageView point3;
	Drawable draw1;
	Drawable draw2;
	Drawable draw3;
	Bitmap bit1;
	Bitmap bit2;
	Bitmap bit3;
	Context context;

	public MyLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		context.getResources();
		point1 = new ImageView(context);
		point2 = new ImageView(context);
		point3 = new ImageView(context);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
