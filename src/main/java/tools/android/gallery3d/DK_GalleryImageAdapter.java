package tools.android.gallery3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Shows images in a gallery, each with its fading mirror image below it. Items are a third of the
 * given width and a quarter of the given height.
 */
@SuppressWarnings("deprecation")
public class DK_GalleryImageAdapter extends BaseAdapter
{
	private Context mContext;
	private Bitmap[] mImages;
	private int mWidth, mHeight;

	public DK_GalleryImageAdapter(Context context, Bitmap[] images, int w, int h)
	{
		mContext = context;
		mImages = images.clone();
		mWidth = w / 3;
		mHeight = h / 4;
	}

	/** Replaces each image by a copy with its reflection under it; the given bitmaps are left alone. */
	public void createReflectedImages()
	{
		for (int i = 0; i < mImages.length; i++)
		{
			Bitmap src = mImages[i];
			if (src == null)
				continue;
			int w = src.getWidth(), h = src.getHeight(), gap = 4;
			Bitmap out = Bitmap.createBitmap(w, h + gap + h / 2, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(out);
			canvas.drawBitmap(src, 0, 0, null);
			canvas.scale(1, -1);
			canvas.drawBitmap(src, 0, -(2 * h + gap), null);
			canvas.scale(1, -1);
			Paint fade = new Paint();
			fade.setShader(new LinearGradient(0, h, 0, out.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, h, w, out.getHeight(), fade);
			mImages[i] = out;
		}
	}

	public int getCount()
	{
		return mImages == null ? 0 : mImages.length;
	}

	public Object getItem(int position)
	{
		return mImages[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		view.setImageBitmap(mImages[position]);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setLayoutParams(new Gallery.LayoutParams(mWidth, mHeight));
		return view;
	}

	/** Frees the reflected images. */
	public void Clean()
	{
		if (mImages != null)
			for (Bitmap b : mImages)
				if (b != null && !b.isRecycled())
					b.recycle();
		mImages = null;
		notifyDataSetChanged();
	}
}
