/*
 * Loads a native texture from a bitmap, an image buffer or an image name, and keeps a per-texture
 * reference count in a static Hashtable keyed by the texture object. A successful load registers a
 * count of zero. retain raises the count, and release lowers it and unloads the texture when the
 * count reaches exactly zero. unloadTexture removes the table entry before calling the native
 * unload, and throws if that unload fails or is repeated.
 */
package com.sylerex.minibgl.util;

import android.graphics.Bitmap;

import com.sylerex.opengles.BglInt;
import com.sylerex.opengles.MiniBgl;
import com.sylerex.util.BgluImage;
import com.sylerex.util.BgluImageBuffer;

import java.util.Hashtable;

public  class BGLTexture extends BGLHandle {
    private static final String TAG = "BGLTexture";
    /**
     * Holds retains minus releases for each texture, from a successful load until unloadTexture
     * removes the entry.
     */
    private static Hashtable<BGLTexture, Integer> sTextureManager = new Hashtable<BGLTexture, Integer>();
    
    protected String mImageName = null;
    private boolean isUnload = false;
    
    /**
     * Registers no count, so until a load calls initCount, retain and release change nothing and
     * getRefCount returns -1.
     */
    BGLTexture() {}
    
	public BGLTexture(Bitmap bitmap) {
		// A null argument, in this and the other constructors, leaves the object unloaded and
		// untracked, without an error.
		if (bitmap != null) {
			int result = MiniBgl.bglLoadTextureFromBitmap(bitmap, this);
			if (0 != result) {
				throw new BGLTextureLoadError("could not load texture from bitmap!");
			}
			// This check runs after the native load, so throwing here leaves a loaded texture with
			// no count entry.
			if (bitmap.isRecycled()) {
				throw new BGLTextureLoadError("could not load texture from recycled bitmap!");
			}
			this.initCount();
		}
	}
	
	public BGLTexture(BgluImageBuffer imageBuffer) {
		if (imageBuffer != null) {
			int result = BgluImage.bgluLoadTextureFromImageBuffer(this, imageBuffer);
			if (0 != result) {
				throw new BGLTextureLoadError("could not load texture from image buffer!");
			}
			this.initCount();
		}
	}
	
    public BGLTexture(String imageName) {
		if (imageName != null) {
			int result = MiniBgl.bglLoadTexture(imageName, this);
			if (0 == result) {
				this.initCount();
			} else {
				throw new BGLTextureLoadError("could not load texture from image : " + imageName);
			}
		}
    }

    public String getName() {
    	return mImageName;
    }

    @Deprecated
    public boolean unloadTexture() {
    	// The entry is removed first, so a texture that has no entry returns false without any
    	// native call.
    	Integer count = sTextureManager.remove(this);
    	boolean unloaded = false;
    	if (count != null && count.intValue() >= 0) {
			if (!isUnload) {
				int result = MiniBgl.bglUnloadTexture(this);
				if (0 == result) {
					isUnload = true;
				} else {
					// The entry is already gone when this throws, so the texture is no longer
					// counted afterwards.
					throw new BGLTextureUnloadError("unable to unload texture of handle : " + this.getHandle());
				}
				unloaded = 0 == result;
			} else {
				throw new BGLTextureAlreadyUnloadError("texture unload second time, handle : " + this.getHandle());
			}
    	}
		return unloaded;
    }

    public void getTextureInfo(BglInt width, BglInt height, BglInt bpp) {
        MiniBgl.bglGetTextureInfo(this, width, height, bpp);
    }

	@Override
	public int hashCode() {
		// The table buckets textures by native handle, so the handle must not change while the
		// texture is a key.
		return getHandle();
	}
    
	void retain() {
		this.incrementCount();
	}
	
	/**
	 * Example: load gives 0, two retains give 2, and two releases give 1 and then 0, which
	 * unloads. A release with no earlier retain takes the count from 0 to -1 and does not unload.
	 */
	void release() {
		if (this.decrementCount() == 0) {
			this.unloadTexture();
		}
	}
	
	int getRefCount() {
		Integer count = sTextureManager.get(this);
		// -1 means no entry, either because the texture never loaded or because it was already
		// unloaded.
		return count != null ? count : -1;
	}
	
	private final void initCount() {
		// A repeat call keeps an existing count instead of resetting it to zero.
		if (!sTextureManager.containsKey(this)) {
			sTextureManager.put(this, 0);
		}
	}
	
	private final int incrementCount() {
		int result = -1;
		if (sTextureManager.containsKey(this)) {
			Integer count = sTextureManager.get(this);
			// Incrementing an Integer produces a new boxed value, so put is needed to store it.
			count++;
			sTextureManager.put(this, count);
			result = count;
		}
		return result;
	}
	
	private final int decrementCount() {
		int result = -1;
		if (sTextureManager.containsKey(this)) {
			// The entry stays at zero, so release can find it and unload the texture.
			Integer count = sTextureManager.get(this);
			count--;
			sTextureManager.put(this, count);
			result = count;
		}
		return result;
	}
	
	public static class BGLTextureLoadError extends BGLError {

		private static final long serialVersionUID = 3952348029703756291L;
		
		public BGLTextureLoadError(String detailMessage) {
			super(detailMessage);
		}
		
	}
	
	public static class BGLTextureUnloadError extends BGLError {

		private static final long serialVersionUID = 4318599938594417608L;

		public BGLTextureUnloadError(String detailMessage) {
			super(detailMessage);
		}

	}
	

	public static class BGLTextureAlreadyUnloadError extends BGLError {

		private static final long serialVersionUID = -8045988365834134964L;

		public BGLTextureAlreadyUnloadError(String detailMessage) {
			super(detailMessage);
		}
		
	}

}
