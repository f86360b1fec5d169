/*
 * Downloads one image from a URL and hands it to ImageStorage.saveToSdCard, passing through the
 * name and the last-image flag given at construction.
 */
package com.rallevan.body.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class SaveToGalleryAsyncTask extends AsyncTask<Object,Object,Object>{
	
	private String requestUrl;
	private String imageName;
	private boolean isLastImage;
	private FileOutputStream fos;
	private Bitmap bitmap;
	
	
	public SaveToGalleryAsyncTask(String requestUrl, String imageName, boolean isLastImage){
		this.requestUrl = requestUrl;
		this.imageName = imageName;
		this.isLastImage = isLastImage;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		try {
			URL url =
					new URL(requestUrl);
			URLConnection conn =
					url.openConnection();
			InputStream in;
			in = conn.getInputStream();
			// If the connection or decode fails, bitmap stays null. Nothing is saved then, and no
			// event is posted.
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {

		if (bitmap != null) {
			ImageStorage.saveToSdCard(bitmap, imageName, isLastImage);
		}
	}

}
