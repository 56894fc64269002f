/*
 * Steps a Sprite through a list of bitmaps, showing each for its own interval, then marks itself
 * expired and notifies an optional handler. addFrame appends frames in order, while setFrame
 * overwrites a slot without changing how many frames play. The owning sprite is expected to call
 * onUpdate on each tick.
 */
package com.eltavo.android.graphics;

import android.graphics.Bitmap;

import com.eltavo.android.engine.Engine;
import com.eltavo.android.handler.BasicHandler;
import com.eltavo.android.modifier.SpriteModifier;

public class AnimationModifier extends SpriteModifier
{
    
    public static final int     MAX_ANIMATION_SPRITES = 10;
    
    /**
     * These are parallel arrays: slot i holds a frame's bitmap and how long that frame is shown.
     */
    private Bitmap []  mAnimationBitmaps = new Bitmap[MAX_ANIMATION_SPRITES];
    private long []     mTimeArray        = new long[MAX_ANIMATION_SPRITES];
    
    private int         mMaxFrame         = 0;
    private int         mCurrentFrame     = 0;
    /**
     * The clock starts at construction, so the first interval is counted from creation, not from
     * the first update.
     */
    private long        mLastTime         = Engine.getTime();
    private long        mNow;
    private BasicHandler         mHandler;
    
    public AnimationModifier()
    {
        this(null);
    }
    
    public AnimationModifier(BasicHandler handler)
    {
        mHandler = handler;
    }
    
    public void addFrame( Bitmap bitmap, long interval )
    {
        assert ( mCurrentFrame < MAX_ANIMATION_SPRITES );
        
        mAnimationBitmaps[mMaxFrame] = bitmap;
        // Intervals are multiplied by 1,000,000 to match Engine.getTime units, so 50 becomes
        // 50,000,000, and each call adds one to the frame count.
        mTimeArray[mMaxFrame++] = 1000000*interval;
    }
    
    public void setFrame( Bitmap bitmap, long interval, int index )
    {
        assert ( index >= 0 && index < MAX_ANIMATION_SPRITES );
        
        mAnimationBitmaps[index] = bitmap;
        // Frames past the count built by addFrame are never played.
        mTimeArray[index]  = 1000000*interval;
    }
    
    public void onUpdate( Sprite sprite )
    {
        mNow = Engine.getTime();
        
        // The sprite keeps its existing bitmap for frame 0's interval, because bitmaps are only
        // set when a frame advances.
        if ( mNow - mLastTime >= mTimeArray[mCurrentFrame] )
        {
            // The reference time becomes the moment of the switch, so a late tick is not carried
            // into the next frame.
            mLastTime = mNow;
            
            ++mCurrentFrame;            
            // With three frames, the end comes when the third interval passes and the counter
            // reaches 3. At that point the handler fires and the modifier expires.
            if ( mCurrentFrame >= mMaxFrame )
            {
                if ( mHandler != null )  mHandler.onFinished();
                setExpired(true);
            }
            else
            {
                sprite.setBitmap(mAnimationBitmaps[mCurrentFrame]);
            }
        }
    }
};
