/*
 * Shows a grid of avatar images, with one square ImageView for each URL string passed to
 * updateDataSource. getView resets each cell to the default drawable, tags it with its URL and
 * calls setImageBitmap to fetch the picture. setImageBitmap is annotated to run on a background
 * thread and passes the decoded bitmap to setImage, which is annotated to run on the UI thread.
 * Decoded bitmaps are kept in a synchronized map keyed by URL, which getAvatarBitmap reads, so a
 * position has a bitmap there only after its cell has loaded it.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.kp.rummy.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean
public class AvatarAdapter extends BaseAdapter {

    private Context context;
    /**
     * URL-to-bitmap cache, synchronized because background loads write to it while UI-thread
     * callers read from it.
     */
    Map<String, Bitmap> avatarMap;
    private String[] avatarArray;
    
    public AvatarAdapter(Context context) {
        this.context = context;
        avatarMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    }
    
	public void updateDataSource(String[] avatarArray) {
		this.avatarArray = avatarArray;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(avatarArray == null)
			return 0;
		return avatarArray.length;
	}

	@Override
	public Object getItem(int position) {
		if(avatarArray == null)
			return null;
		return avatarArray[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ImageView imageView;
		
		if (convertView == null) {
			// if it's not recycled, initialize some attributes
			imageView = new ImageView(context);
			// New cells are square, because the avatar_gridimg_width dimension is used for both
			// width and height.
			imageView
					.setLayoutParams(new AbsListView.LayoutParams(
							context.getResources().getDimensionPixelOffset(R.dimen.avatar_gridimg_width), context
									.getResources().getDimensionPixelOffset(
											R.dimen.avatar_gridimg_width)));
		} else {
			imageView = (ImageView) convertView;
		}

		imageView.setBackgroundResource(R.drawable.avatar_bg);
		imageView.setImageResource(R.drawable.avatar_default);
		// The tag records which URL a recycled view currently belongs to, and the loader compares
		// against it before showing a result.
		imageView.setTag(avatarArray[position]);
		setImageBitmap(avatarArray[position], imageView);
		
		return imageView;
	}
	
	@Background
    void setImageBitmap(String avatarLink, ImageView imageView) {
		
        try {
            URL avatarUrl = new URL(avatarLink);
            Bitmap avatarBitmap = avatarMap.get(avatarLink);
            
            if(avatarBitmap == null) {
            	InputStream avatarStream = avatarUrl.openConnection().getInputStream();
            	try {
            		avatarBitmap = BitmapFactory.decodeStream(avatarStream);
            	} finally {
            		avatarStream.close();
            	}
            	// The bitmap is cached and shown only if the view was not rebound to another URL
            	// during the download; a stale result is dropped without being cached.
            	if(imageView.getTag().equals(avatarLink)) {
    	            avatarMap.put(avatarLink, avatarBitmap);
    	            setImage(imageView, avatarBitmap);
    	        }
            } else {
            	if(imageView.getTag().equals(avatarLink))
            		setImage(imageView, avatarBitmap);
            }
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @UiThread
    void setImage(ImageView imageView, Bitmap avatarBitmap) {
        imageView.setImageBitmap(avatarBitmap);
    }
    
    /**
     * Returns null until the avatar at this position has been downloaded and cached by a visible
     * cell.
     */
    public Bitmap getAvatarBitmap(int position) {
    	String avatarUrl = avatarArray[position];
    	return avatarMap.get(avatarUrl);
    }
    
    /**
     * Returns the text after the last slash, so a link ending in /img/a1.png yields a1.png.
     */
    public String getAvatarName(int position) {
    	String[] str = avatarArray[position].split("/");
    	return str[str.length - 1];
    }
}
