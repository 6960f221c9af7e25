/*
 * Shows, in a ComponentImageView with a double-tap listener, an image decoded from the file in the
 * "path" extra. The bitmap is recycled when the activity is destroyed. Without a path, the view
 * stays empty.
 */
package com.renmerel.android.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.renmerel.android.R;
import com.renmerel.android.app.BaseActivity;
import com.renmerel.android.commponents.views.ComponentImageView;

public class ImageWatherActivity extends BaseActivity {

	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image_watcher);

		ComponentImageView image = (ComponentImageView) findViewById(R.id.image);

		String path = getIntent().getStringExtra("path");

		if (path != null) {

			BitmapFactory.Options options = new BitmapFactory.Options();

			// RGB_565 uses two bytes per pixel instead of four, halving memory but dropping
			// transparency.
			options.inPreferredConfig = Bitmap.Config.RGB_565; // 默认是Bitmap.Config.ARGB_8888

			bitmap = BitmapFactory.decodeFile(path, options);
			image.setImageBitmap(bitmap);

			image.setDoubleListener(new ImageDoubleClickListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check and the null reset make sure a bitmap is recycled at most once.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
