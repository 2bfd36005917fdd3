package com.torterel.secondlevelactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torterel.cjy.R;
import com.torterel.util.AbsListViewBaseActivity;
import com.torterel.util.BaseActivity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Binds each map in listItem to a freshly inflated itemLayout. key[i] fills the TextView
 * textItem[i], and the keys after those are read as flags for imgItem.
 */
public class TextAndImageAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;
	private int itemLayout;
	private List<? extends Map<String, ?>> listItem;
	private String[] key;
	private int[] textItem;
	private int[] imgItem;
	private int[] imgRes;
	private int urlImageItem;
	private int i = 0;
	private BaseActivity ba;
	private List<String> imageURL;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options;

	// 单一的TextView
	public TextAndImageAdapter(Context context, int itemLayout,
			List<? extends Map<String, ?>> listItem, String[] key, int[] textItem) {
		ba = new AbsListViewBaseActivity();
		this.layoutInflater = (LayoutInflater) context.getSystemService(inflater);
		this.itemLayout = itemLayout;
		this.listItem = listItem;
		this.key = key;
		this.textItem = textItem;
	}

	// 多个TextView选项
	public TextAndImageAdapter(Context context, int itemLayout,
			List<? extends Map<String, ?>> listItem, String[] key,
			int[] textItem, int[] imgItem, int[] imgRes) {
		this.layoutInflater = (LayoutInflater) context.getSystemService(inflater);
		this.itemLayout = itemLayout;
		this.listItem = listItem;
		this.key = key;
		this.textItem = textItem;
		this.imgItem = imgItem;
		this.imgRes = imgRes;
	}
	
	// 加载网络图片选项
	public TextAndImageAdapter(Context context, int itemLayout,
			List<? extends Map<String, ?>> listItem, String[] key,
			int[] textItem, int[] imgItem, int[] imgRes, int urlImageItem, List<String> imageURL) {
		ba = new AbsListViewBaseActivity();
		this.layoutInflater = (LayoutInflater) context.getSystemService(inflater);
		this.itemLayout = itemLayout;
		this.listItem = listItem;
		this.key = key;
		this.textItem = textItem;
		this.imgItem = imgItem;
		this.imgRes = imgRes;
		this.urlImageItem = urlImageItem;
		this.imageURL = imageURL;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory()
				.cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem;
	}

	@Override
	public long getItemId(int position) {
		return position - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so no text or image from an earlier row can carry
		// over into this one. The row may be a bare TextView (arraylist_item): findViewById then
		// finds the row itself.
		View rLayout = layoutInflater.inflate(itemLayout, null);
		TextView tv;
		ImageView iv;
		for (int i = 0; i < textItem.length; i++) {
			tv = (TextView) rLayout.findViewById(textItem[i]);
			// key needs at least textItem.length entries, and every row must hold a non-null value
			// for each of them, or toString throws.
			tv.setText(listItem.get(position).get(key[i]).toString());
		}
		if (imgItem != null) {
			for (int i = 0; i < imgItem.length; i++) {
				// The flag for image i sits at key[textItem.length + i]; with 3 text views, image 0
				// reads key[3]. Only a value of 1 sets imgRes[i], and a value that is not numeric
				// throws NumberFormatException.
				if (Integer.parseInt(listItem.get(position).
						get(key[textItem.length + i]).toString()) == 1) {
					iv = (ImageView) rLayout.findViewById(imgItem[i]);
					iv.setImageResource(imgRes[i]);
				}
			}
		}
		// imageURL must line up with listItem by index and hold at least getCount() entries.
		if (imageURL != null) {
			ViewHolder holder = new ViewHolder();
			holder.image = (ImageView) rLayout.findViewById(urlImageItem);
			System.out.println(imageURL.get(position));
			ba.imageLoader.displayImage(imageURL.get(position), 
					holder.image, options, animateFirstListener);
		}
		return rLayout;
	}

	private class ViewHolder {
		public ImageView image;
	}

	/**
	 * Fades an image in only the first time its URI finishes loading. The list is static, so this
	 * is shared by all adapters, and it gains one entry per distinct URI.
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fade-in lasts 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
