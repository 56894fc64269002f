/*
 * A sprite that cycles through bitmap frames at a fixed delay, repeating for a loop count, and
 * runs up to three SpriteModifiers on each update. mAnimationLoop keeps the configured count while
 * mAnimationLoopCount counts down, and reset restores it. An AnimationHandler is told when each
 * pass ends and when the last pass ends. Without a handler the sprite marks itself dead after the
 * last pass. Drawing happens only while the sprite is both visible and alive.
 */
package com.eltavo.android.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.eltavo.android.engine.Engine;
import com.eltavo.android.modifier.SpriteModifier;

public class AnimationSprite extends SpriteObject
{
    public static final int MAX_MODIFIERS = 3;
    
    /**
     * These are fixed slots: addModifier fills the first empty one, and onUpdate clears a slot
     * once its modifier expires.
     */
    private SpriteModifier []      mModifier = new SpriteModifier[MAX_MODIFIERS];  
    private Bitmap []              mBitmap = null;
    private int                    mCurrentFrame = 0;
    private Paint                  mPaint = new Paint();
    
    public interface AnimationHandler
    {
        /**
         * This receives the number of loops still remaining after the decrement, or the unchanged
         * count when looping is endless.
         */
        void onAnimationEnd( int loopCount );
        /**
         * This is called after the last pass instead of the sprite marking itself dead, so the
         * handler decides what happens next.
         */
        void onFinish( AnimationSprite sprite );
    }
    
    AnimationHandler               mAnimationHandler = null;
    private boolean				   mIsAnimation;
    private int                    mAnimationLength;
    private int                    mAnimationLoopCount;
    private int                    mAnimationLoop;
    /**
     * Stored already multiplied by 1,000,000 into engine time units.
     */
    private long                     mDelayTime;

    public AnimationSprite(int x, int y, int width, int height)
    {
        super(x,y, width, height);
        // This constructor leaves the frame array null, so setSize and addFrame must run before
        // the sprite is drawn.
        mIsAnimation = false;
    }
	
    /**
     * @param delay_time frame delay, scaled by 1000000 to engine time
     * @param loop
     * @param width
     * @param height
     * @param length number of frames
     */
    public AnimationSprite(int x, int y, long delay_time, int loop, int width, int height, int length)
    {
        super(x,y, width, height);
        mAnimationLength = length;
        mBitmap = new Bitmap[length];
        mAnimationLoop = loop;
        mAnimationLoopCount = loop;
        mDelayTime = 1000000 * delay_time;
        mIsAnimation = true;
    }
    
    public AnimationSprite(Bitmap bitmap, int x, int y)
    {
        super(x, y, bitmap.getWidth(), bitmap.getHeight());
        
        mBitmap = new Bitmap[1];        
        mBitmap[0] = bitmap;        
        mAnimationLength = 1;
        mDelayTime = 0;
        mAnimationLoopCount = 1;
        mAnimationLoop = 1;
        mIsAnimation = false;
    }    
    
    public AnimationSprite(Bitmap[] bitmap, long delay_time, int x, int y, int length)
    {
        // The sprite size is taken from the first frame.
        super(x, y, bitmap[0].getWidth(), bitmap[0].getHeight());
        mBitmap = bitmap;      
        mAnimationLength = length;
        mDelayTime  = delay_time;
        mDelayTime  *= 1000000;
        mAnimationLoop = 1;
        mAnimationLoopCount = 1;
        mIsAnimation = true;
    }
    
    public AnimationSprite(AnimationSprite animation)
    {
        // The delay is divided back so the target constructor can multiply it again. The bitmap
        // array is shared, not duplicated, and the loop count starts at 1.
        this( animation.mBitmap, animation.mDelayTime / 1000000, (int)animation.x, (int)animation.y, animation.mAnimationLength );
    }

    /**
     * This loop index is kept as a field and shared by the three modifier loops.
     */
    private int modifierIndex;
    
    public void resetModifier()
    {
        for (modifierIndex = 0 ; modifierIndex < MAX_MODIFIERS ; ++modifierIndex )
            mModifier[modifierIndex] = null;        
    }    
    
    public void addModifier(SpriteModifier modifier)
    {
        // When all slots are taken the modifier is silently dropped.
        for (modifierIndex = 0 ; modifierIndex < MAX_MODIFIERS ; ++modifierIndex )
        {
            if ( mModifier[modifierIndex] == null ) 
            {
                mModifier[modifierIndex] = modifier;
                break;
            }
        }        
    }
    
    public void setAlpha(int alpha)
    {
        mPaint.setAlpha(alpha);
    }
    
    public int getAlpha()
    {
        return mPaint.getAlpha();
    }
    
    public void setAnimationHandler(AnimationHandler handler)
    {
        mAnimationHandler = handler;
    }
    
    public void setSize( int size )
    {
        // Resizing discards every frame already added.
        mAnimationLength = size;
        
        if( mBitmap != null )  mBitmap = null;
        mBitmap = new Bitmap[size];
    }
    
    public void addFrame(Bitmap bitmap, int index)
    {
        assert  ( index >= 0 && index < mAnimationLength );
        mBitmap[index] = bitmap;        
    }
    
    public void setLoop( int loop )
    {
        // A count of 0 or less makes the animation repeat without end.
        mAnimationLoopCount = loop;        
        mAnimationLoop = loop;
    }
    
    public void startAnimation()
    {
        mLastUpdate = Engine.getTime();
    }
    
    private long timeDiff;
    
    @Override
    public void onUpdate()
    {
        if (mIsAlive == false)
            return;
            
        if( mIsAnimation )
        {
        	// A zero timestamp means the animation has not started, for example right after reset,
        	// so the clock starts on this tick.
        	if (mLastUpdate == 0) 
            {
                mLastUpdate = Engine.getTime();
            }

            // Calculate TimeDifference
            timeDiff  = Engine.getTime() - mLastUpdate; 

            // Update time check
            if( timeDiff > mDelayTime )
            {	
                // The frame advances only once the elapsed time is strictly greater than the
                // delay.
                ++mCurrentFrame;           
                if ( mCurrentFrame >= mAnimationLength )
                {
                    // With loop 3, the first two passes count down to 2 and then 1, calling
                    // onAnimationEnd each time, and the third pass reaches the final branch, three
                    // passes in all.
                    if ( mAnimationLoopCount > 0)
                    {
                        if( mAnimationLoopCount > 1 )
                        {
                            mCurrentFrame = 0;                   
                            
                            --mAnimationLoopCount;
                            if( mAnimationHandler != null ) mAnimationHandler.onAnimationEnd(mAnimationLoopCount);
                        }
                        else
                        {
                            mCurrentFrame = 0;                   
                            
                            // The count stays at 1 here, so if the handler keeps the sprite alive,
                            // onFinish is called again at the end of each later pass.
                            if( mAnimationHandler != null ) mAnimationHandler.onFinish(this);
                            else                         mIsAlive = false;
                        }
                    }
                    else
                    {                    
                        // Endless mode restarts the frames and reports the same count at the end
                        // of each pass.
                        mCurrentFrame = 0;
                        if( mAnimationHandler != null ) mAnimationHandler.onAnimationEnd(mAnimationLoopCount);
                    }
                }
	            
                // The clock restarts from the switch time, so lateness is not carried over.
                mLastUpdate = Engine.getTime();
	        }         
        }
        
        // Modify Sprite
        for (modifierIndex=0 ; modifierIndex < MAX_MODIFIERS ; ++modifierIndex)
        {
            if ( mModifier[modifierIndex] != null )
            {
                // Modifiers still run when frame animation is turned off, but not once the sprite
                // is dead.
                mModifier[modifierIndex].onUpdate(this);
                if ( mModifier[modifierIndex].isExpired() )
                    mModifier[modifierIndex] = null;
            }
        }   
    }

    @Override
    public void drawFrame(Canvas canvas)
    {
    	// Draw Bitmap
        if ( mIsVisible && mIsAlive )
        {
         	canvas.drawBitmap(mBitmap[mCurrentFrame], x, y, mPaint);
        }
    }

    public void drawAt( Canvas canvas, int px, int py )
    {
        if ( mIsVisible && mIsAlive )
        {
            // This ignores the sprite's own position and draws at the given point.
            canvas.drawBitmap(mBitmap[mCurrentFrame], px, py, mPaint);
        }
    }

    public Bitmap [] getBitmaps()
    {
        // The returned array is the sprite's own, so changes to it show up in drawing.
        return mBitmap;
    }
    
   public Bitmap getBitmap( int index )
   {
       assert ( index >= 0 && index < mAnimationLength );
       return mBitmap[index];
   }
   
  public void setCurrentFrame( int index )
  {
      assert ( index >= 0 && index < mAnimationLength );
      mCurrentFrame = index;
  }
  
 public void setIsAnimation( boolean what )
 {
     mIsAnimation = what;
 }
 
 /**
  * Also turns animation on and revives the sprite; the zeroed timestamp makes the next onUpdate
  * restart the clock.
  */
 public void reset()
 {
     mCurrentFrame = 0;
     
     mAnimationLoopCount = mAnimationLoop;     
     mIsAnimation  = true;
     mIsAlive      = true;
     mLastUpdate   = 0;
 }

};
