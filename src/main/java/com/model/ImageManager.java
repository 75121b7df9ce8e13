/*
 * Caches images in three static weak-keyed maps: decoded bitmaps by file path, resource drawables
 * by id, and drawables registered by name. Each static method first calls checkSelfRef so that the
 * maps exist. Fetch methods return a cached entry or load and store it, and the add methods fill
 * the caches directly.
 */
package com.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.WeakHashMap;

public class ImageManager {

	/**
	 * WeakHashMap holds its keys weakly, so an entry can vanish after garbage collection once
	 * nothing else references its key object.
	 */
	private static WeakHashMap<Integer, Drawable> drawableResourceMap;
	private static WeakHashMap<String, Bitmap> bitmapMap;
	private static WeakHashMap<String, Drawable> drawableMap;

	private static ImageManager selfRef;

	/**
	 * Replaces all three static maps, so constructing another instance empties every cache.
	 */
	public ImageManager() {
		ImageManager.drawableResourceMap = new WeakHashMap<Integer, Drawable>();
		ImageManager.bitmapMap = new WeakHashMap<String, Bitmap>();
		ImageManager.drawableMap = new WeakHashMap<String, Drawable>();
	}

	private static void checkSelfRef() {
		if (ImageManager.selfRef == null) {
			ImageManager.selfRef = new ImageManager();
		}
	}

	public static Bitmap fetchBitmap(String naam) {
		ImageManager.checkSelfRef();
		if (ImageManager.bitmapMap.containsKey(naam)) {
			return ImageManager.bitmapMap.get(naam);
		}
		Bitmap bitmap = null;
		// A missing file or a failed decode returns null and caches nothing, so the decode is
		// tried again on the next call.
		if (new File(naam).exists()) {
			bitmap = BitmapFactory.decodeFile(naam);
			if (bitmap != null) {
				ImageManager.bitmapMap.put(naam, bitmap);
			}
		}
		return bitmap;
	}

	public static Drawable fetchDrawableResource(int id) {
		ImageManager.checkSelfRef();
		if (ImageManager.drawableResourceMap.containsKey(id)) {
			return ImageManager.drawableResourceMap.get(id);
		}
		Drawable drawable = Model.getActivity().getResources()
				.getDrawable(id);
		if (drawable != null) {
			ImageManager.drawableResourceMap.put(id, drawable);
		}
		return drawable;
	}

	public static Drawable fetchDrawable(String naam) {
		ImageManager.checkSelfRef();
		if (ImageManager.drawableMap.containsKey(naam)) {
			return ImageManager.drawableMap.get(naam);
		}
		// Only drawables stored through addDrawable with a name are found, and nothing is loaded
		// here.
		return null;
	}

	public static void addBitmap(String naam, Bitmap bitmap) {
		ImageManager.checkSelfRef();
		ImageManager.bitmapMap.put(naam, bitmap);
	}

	public static void addDrawable(int id, Drawable drawable) {
		ImageManager.checkSelfRef();
		ImageManager.drawableResourceMap.put(id, drawable);
	}

	public static void addDrawable(String naam, Drawable drawable) {
		ImageManager.checkSelfRef();
		ImageManager.drawableMap.put(naam, drawable);
	}

}
