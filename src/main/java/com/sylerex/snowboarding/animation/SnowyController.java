/*
 * Overlays falling snowflakes on a RelativeLayout using Android view animations. The constructor
 * adds a fixed-size AbsoluteLayout holding five big and ten small flake ImageViews; each gets a
 * random x position, scale and start delay, and its own looping SnowAnimation. start shows the
 * flakes and runs their animations after a 500 ms delay, stop cancels that and hides them, and
 * destroy also removes the layout. The flake bitmaps are static, so they are decoded once and
 * shared by every instance.
 */
package com.sylerex.snowboarding.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylerex.snowboarding.activity.R;

import java.util.Random;

public class SnowyController
{ 
  /**
   * Stays null if decoding runs out of memory; the next init tries again, and flakes made
   * meanwhile show no image.
   */
  private static Bitmap BigSnowBitmap = null;
  private static Bitmap SmallSnowBitmap = null;
  
  public static final int BIG_SNOW_IMAGE_ID = R.drawable.weather_snow_b;
  public static final int SMALL_SNOW_IMAGE_ID = R.drawable.weather_snow_s;
  public static final int BIG_SNOWS = 5;
  public static final int SMALL_SNOWS = 10;
  
  private ImageView[] mBigSnowImages;
  private Animation[] mBigSnowAnimations;
  private ImageView[] mSmallSnowImages;
  private Animation[] mSmallSnowAnimations;
  
  private RelativeLayout mMainLayout = null;
  private AbsoluteLayout mSnowLayout = null;
  
  public SnowyController (RelativeLayout mainLayout)
  {
    mMainLayout = mainLayout;
    init();
  }
  
  private void init ()
  {
    Context context = mMainLayout.getContext();
    mSnowLayout = new AbsoluteLayout(context);
    int width = 800;
    int height = (int) (width * 1.421875f);
    AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, 0, 0);

    mSnowLayout.setLayoutParams(params);
    mMainLayout.addView(mSnowLayout);
    
    if (BigSnowBitmap == null) 
    {
      try 
      {
        BigSnowBitmap = BitmapFactory.decodeResource( context.getResources(), BIG_SNOW_IMAGE_ID);
      }
      catch (OutOfMemoryError e) 
      {
        e.printStackTrace();
      }
    }
    
    if (SmallSnowBitmap == null) 
    {
      try 
      {
        SmallSnowBitmap = BitmapFactory.decodeResource( context.getResources(), SMALL_SNOW_IMAGE_ID);
      }
      catch (OutOfMemoryError e) 
      {
        e.printStackTrace();
      }
    }
    
    mBigSnowImages = new ImageView[BIG_SNOWS];
    mSmallSnowImages = new ImageView[SMALL_SNOWS];
    mBigSnowAnimations = new Animation[BIG_SNOWS];
    mSmallSnowAnimations = new Animation[SMALL_SNOWS];
    
    long currentTime = System.currentTimeMillis();
    // Three generators seeded from the same time with different offsets, so position, scale and
    // delay are not drawn from one sequence.
    Random xPositionRandom = new Random(currentTime);
    Random sizeScaleRandom = new Random(currentTime + 111);
    Random timeOffsetRandom = new Random(currentTime - 91);
    
    double x;
    float scale;
    double time;
    int xRange = mSnowLayout.getLayoutParams().width;
    
    for (int i = 0; i < mBigSnowImages.length; i++) 
    {
      // x falls in 0 to xRange, scale in 0.5 to 1 and the delay in 0 to 5000 ms; e.g. a draw of
      // 0.25 puts a flake at x 200 of the 800-pixel layout.
      x = xPositionRandom.nextDouble() * xRange;
      scale = (sizeScaleRandom.nextFloat() * 0.5f) + 0.5f;  //from 0.5 to 1
      time = timeOffsetRandom.nextDouble() * 5000;
      mBigSnowImages[i] = createNewSnow(context, BigSnowBitmap, x, scale);
      mBigSnowAnimations[i] = createNewSnowAnimation(mBigSnowImages[i], scale, (long)time);
      mSnowLayout.addView(mBigSnowImages[i]);
    }
    for (int i = 0; i < mSmallSnowImages.length; i++) 
    {
      x = xPositionRandom.nextDouble() * xRange;
      scale = (sizeScaleRandom.nextFloat() * 0.5f) + 0.5f;  //from 0.5 to 1
      time = timeOffsetRandom.nextDouble() * 5000;
      mSmallSnowImages[i] = createNewSnow(context, SmallSnowBitmap, x, scale);
      mSmallSnowAnimations[i] = createNewSnowAnimation(mSmallSnowImages[i], scale, (long)time);
      mSnowLayout.addView(mSmallSnowImages[i]);
    }
  }
  
  /**
   * stop runs first because it needs mMainLayout; once it is null, later start and stop calls do
   * nothing.
   */
  public void destroy ()
  {
    stop();
    for (View snow : mBigSnowImages) 
    {
      snow.clearAnimation();
    }
    for (View snow : mSmallSnowImages) 
    {
      snow.clearAnimation();
    }
    mBigSnowImages = null;
    mSmallSnowImages = null;
    mBigSnowAnimations = null;
    mSmallSnowAnimations = null;
    mSnowLayout.removeAllViews();
    mMainLayout.removeView(mSnowLayout);
    mSnowLayout = null;
    mMainLayout = null;
  }

  private Animation createNewSnowAnimation (ImageView view, float scale, long time)
  {
    Animation mainAnimation = new SnowAnimation(true, scale, view);
    // Delays this flake's first fall so the flakes do not move in step.
    mainAnimation.setStartOffset(time);
    return mainAnimation;
  }
  
  /**
   * Flakes start INVISIBLE and mSnowFallTask shows them when their animations begin. Only the x
   * position comes from the arguments; each flake starts at the top of the layout.
   */
  private ImageView createNewSnow (Context context, Bitmap bitmap, double x, double scale)
  {
    ImageView newImage = new ImageView(context);
    if (bitmap != null) 
    {
      newImage.setImageBitmap(bitmap);  
      int y = (int) (bitmap.getHeight() * scale);
      AbsoluteLayout.LayoutParams params;
      params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) x, 0);
      newImage.setLayoutParams(params);
      newImage.setVisibility(View.INVISIBLE);
    }
    
    return newImage;
  }
  
  /**
   * Runs on the layout's UI thread once the delay posted by start has passed.
   */
  private Runnable mSnowFallTask = new Runnable() 
  {
    @Override
    public void run() 
    {
      int i = 0;
      for (i = 0; i < mBigSnowImages.length; i++) 
      {
        mBigSnowImages[i].setVisibility(View.VISIBLE);
        mBigSnowImages[i].startAnimation(mBigSnowAnimations[i]);
      }
      
      for (i = 0; i < mSmallSnowImages.length; i++) 
      {
        mSmallSnowImages[i].setVisibility(View.VISIBLE);
        mSmallSnowImages[i].startAnimation(mSmallSnowAnimations[i]);
      }
    }
  };
  
  public void start ()
  {
    if (mMainLayout != null) 
    {
      mMainLayout.postDelayed(mSnowFallTask, 500);
    }
  }
  
  public void stop ()
  {
    if (mMainLayout != null)
    {
      // Drops a pending start; GONE then hides each flake and clearAnimation halts its fall.
      mMainLayout.removeCallbacks(mSnowFallTask);
      int i = 0;
      for (i = 0; i < mBigSnowImages.length; i++) 
      {
        mBigSnowImages[i].setVisibility(View.GONE);
        mBigSnowImages[i].clearAnimation();
      }
      
      for (i = 0; i < mSmallSnowImages.length; i++) 
      {
        mSmallSnowImages[i].setVisibility(View.GONE);
        mSmallSnowImages[i].clearAnimation();
      }
    }
  }
  
  /**
   * One flake's 10-second fall: a fixed scale, two full turns about its centre, a
   * CurveMoveAnimation, a fade-in over the first 2000 ms and a fade-out over the last 2000 ms.
   */
  private static class SnowAnimation extends AnimationSet implements Animation.AnimationListener
  {
    private View mView;
    public static final long ANIMATION_DURATION = 10000;

    public SnowAnimation (boolean shareInterpolator, float scale, View view)
    {
      super(shareInterpolator);
      mView = view;
      int endY = 330;
      float pivotX = 0.5f;
      float pivotY = 0.5f;
      float rotate = 720.0f;

      Animation tempAnimation;
      
      // Start and end scales are equal, so the flake keeps one size for the whole fall; the pivot
      // is at 1,1 in absolute pixels.
      tempAnimation = new ScaleAnimation(scale, scale, scale, scale, 1.0f, 1.0f);
      tempAnimation.setDuration(ANIMATION_DURATION);
      this.addAnimation(tempAnimation);
      
      tempAnimation = new RotateAnimation(0.0f, rotate,
          Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
      tempAnimation.setDuration(ANIMATION_DURATION);
      this.addAnimation(tempAnimation);
      
      tempAnimation = new CurveMoveAnimation(0.0f, endY, 4);
      tempAnimation.setDuration(ANIMATION_DURATION);
      this.addAnimation(tempAnimation);

      tempAnimation = new AlphaAnimation(0.0f, 1.0f);
      tempAnimation.setDuration(2000);
      this.addAnimation(tempAnimation);
      
      tempAnimation = new AlphaAnimation(1.0f, 0.0f);
      tempAnimation.setDuration(2000);
      // Starts at 8000 ms so the fade ends together with the 10000 ms set.
      tempAnimation.setStartOffset(8000);
      this.addAnimation(tempAnimation);
      
      // The set is built with shareInterpolator true, so this interpolator drives every child.
      setInterpolator(new CustomInterpolator());
      setAnimationListener(this);
    }

    // restart the same animation so the snow keeps falling. It is posted: the set marks itself
    // ended only after this callback returns, which would undo a restart made in it.
    @Override
    public void onAnimationEnd (Animation animation)
    {
      mView.post(new Runnable() {
        public void run() {
          mView.startAnimation(SnowAnimation.this);
        }
      });
    }

    @Override
    public void onAnimationRepeat (Animation animation)
    {
      
    }

    @Override
    public void onAnimationStart (Animation animation)
    {
      
    }
  }
}
