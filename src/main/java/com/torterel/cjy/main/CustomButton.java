/*
 * An image view that paints a bold white caption over its image and shrinks slightly while
 * pressed. The caption and its size come from styled XML attributes, read once in the constructor.
 * Touch handling replaces the usual click path: the stored listener is called from onTouchEvent
 * when the finger lifts, not through the view's standard click handling.
 */
package com.torterel.cjy.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.torterel.cjy.R;

public  class CustomButton extends ImageView {
        /**
         * Caption from XML; null when the attribute is absent.
         */
        private String text;
        /**
         * Caption size in pixels; getDimension converts the XML dimension and falls back to 20
         * when it is unset.
         */
        private float textSize;
        /**
         * Set only through setOnClickListener below, which keeps it here and does not pass it to
         * the superclass.
         */
        private OnClickListener listener=null;
        public CustomButton(Context context) {
            // Both shorter constructors chain to the three-argument one, so attributes are read in
            // one place; with null attrs the caption stays null and the size falls back to 20.
            this(context,null);

        }

        public CustomButton(Context context, AttributeSet attrs) {
            this(context, attrs,0);
        }
        public CustomButton(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);

            text = typedArray.getString(R.styleable.CustomButton_customButtonText);
            textSize = typedArray.getDimension(R.styleable.CustomButton_customButtonTextSize, 20);
            // The typed array is recycled once both values are copied out, so it must not be read
            // after this line.
            typedArray.recycle();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Paint paint=new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // The caption starts 8 pixels from the left edge, with its baseline 8 pixels above the
            // bottom. A button declared without a caption draws none.
            if (text != null)
                canvas.drawText(text,8, getHeight()-8, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Pivots at 0.5 relative to the view itself scale around its centre, from full size down to 90%
            // and back.
            Animation customAnimationOn =new ScaleAnimation(1,0.9f,1,0.9f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
            Animation customAnimationOff =new ScaleAnimation(0.9f,1,0.9f,1,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
            customAnimationOn.setDuration(200);
            // Both animations keep their end state, so the button stays at 90% until an up or
            // cancel event plays the restoring animation.
            customAnimationOn.setFillAfter(true);
            customAnimationOff.setDuration(200);
            customAnimationOff.setFillAfter(true);
            // Every event returns true, so this view receives the whole gesture; events other than
            // down, up and cancel, such as moves, change nothing.
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    startAnimation(customAnimationOn);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    startAnimation(customAnimationOff);
                    invalidate();
                    // The listener fires on each finger-up, wherever the finger is at that moment;
                    // a cancelled gesture does not fire it.
                    if(listener!=null){

                        listener.onClick(this);
                    }
                    break;
               case MotionEvent.ACTION_CANCEL:
                    startAnimation(customAnimationOff);
                    invalidate();
                     break;
            }
            return true;
        }

        @Override
        public void setOnClickListener(OnClickListener l) {
            listener= l;
        }

}
