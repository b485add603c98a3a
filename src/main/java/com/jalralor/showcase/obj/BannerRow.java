/*
 * Groups banners shown as the frames of one animation, and opens the banner that is on screen when
 * the row is tapped.
 */
package com.jalralor.showcase.obj;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;

import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.utils.WebViewHelper;

import java.util.List;

public class BannerRow extends RootObject{

	private List<Banner> banners;
	private AnimationDrawable animationDrawable;

	public BannerRow() {
		super();
		this.objectId = 51;
	}

	public List<Banner> getBanners() {
		return banners;
	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}

	public AnimationDrawable getAnimationDrawable() {
		return animationDrawable;
	}

	public void setAnimationDrawable(AnimationDrawable animationDrawable) {
		this.animationDrawable = animationDrawable;
	}
	
	/**
	 * Finds the frame index whose drawable is the one now showing and opens the banner at that
	 * same index in the browser. It needs the animation set, and the banners listed in frame order
	 * with at least as many entries as frames.
	 */
	public void onClick(Activity mActivity){
		
		for(int i = 0; i < getAnimationDrawable().getNumberOfFrames(); i++){
			if(getAnimationDrawable().getCurrent() == getAnimationDrawable().getFrame(i)){
				String url = getBanners().get(i).getUrl();
				if(url != null){
					WebViewHelper.openWithBrowser(mActivity, url);
				}	
			}
		}

	}

}
