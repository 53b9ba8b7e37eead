/*
 * Activity that asks the server for a product's agreement image names, using the ID and TYPE
 * extras, and shows the images in a grid. The request runs synchronously inside onCreate, before
 * the adapter is set, so the grid reads the URL list only after it is filled. Each name is
 * prefixed with BASE_IMAGE_URL. The Universal Image Loader singleton then fetches each picture as
 * its cell is drawn.
 */
package com.zx.ptpa.phone.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zx.ptpa.phone.http.HttpClientConstant;
import com.zx.ptpa.phone.http.HttpClientUtil;
import com.zx.ptpa.phone.http.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看产品协议图片：按产品 ID 和投资类型 TYPE 取图片列表，以网格显示
 */
public class ImageLoader extends Activity {

	private List<String> imageUrls = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to come before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.ac_image_grid);
		Map<String, String> sendmodel = new HashMap<String, String>();
		sendmodel.put("ptp_inve_product_id", getIntent().getStringExtra("ID"));
		sendmodel.put("invest_type", getIntent().getStringExtra("TYPE"));
		try {
			String result = HttpClientUtil.postMsg(getApplicationContext(), HttpClientConstant.INVE_PRODUCT_DETAIL_IMAGES, sendmodel);
			// The list comes back untyped, and its items are read as Strings in the loop below.
			List<String> names = HttpClientUtil.handleMsg(result, List.class);
			if (names != null) {
				for (String name : names) {
					imageUrls.add(HttpClientConstant.BASE_IMAGE_URL + name);
				}
			}
		} catch (HttpException e) {
			e.printStackTrace();
		}
		((GridView) findViewById(R.id.gridview)).setAdapter(new ImageAdapter());
	}

	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return imageUrls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			// A recycled cell is reused as it is, and only its image is reloaded for the new
			// position.
			if (imageView == null) {
				imageView = (ImageView) getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
			}
			// The library class is fully qualified because this activity is itself named
			// ImageLoader.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
			return imageView;
		}
	}
}
