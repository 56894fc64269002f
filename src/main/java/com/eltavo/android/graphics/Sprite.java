/*
 * A single-bitmap sprite drawn with its own Paint, so alpha can vary, that runs up to three
 * SpriteModifiers on each update and drops each once it expires. Whether it is alive is set from
 * outside through setAlive or markForRemoval. A modifier such as AnimationModifier swaps the
 * bitmap through setBitmap.
 */
package com.eltavo.android.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.eltavo.android.engine.EngineDebug;
import com.eltavo.android.modifier.SpriteModifier;

public class Sprite extends SpriteObject
{
	public  final static String TAG = Sprite.class.getSimpleName();
    public static final int MAX_MODIFIERS = 3;

    /**
     * These are fixed slots: addModifier fills the first empty one, and onUpdate clears a slot
     * after its modifier expires.
     */
    private SpriteModifier[] mModifier = new SpriteModifier[MAX_MODIFIERS];
    private Bitmap           mBitmap;
    private Paint            mPaint;

    public Sprite(Bitmap bitmap, int x, int y)
    {
        super(x, y, bitmap.getWidth(), bitmap.getHeight());
        mBitmap = bitmap;
        mPaint = new Paint();
    }

    @Override
    public void drawFrame(Canvas canvas)
    {
        // Unlike AnimationSprite, this draws whether or not the sprite is alive.
        if (mIsVisible) {
            canvas.drawBitmap(mBitmap, x, y, mPaint);
        }
    }


    /**
     * This loop index is kept as a field and shared by the three modifier loops.
     */
    int modifierIndex;

    public void resetModifier()
    {
        for (modifierIndex = 0; modifierIndex < MAX_MODIFIERS; ++modifierIndex)
            mModifier[modifierIndex] = null;
    }

    public void addModifier(SpriteModifier modifier)
    {
        for (modifierIndex = 0; modifierIndex < MAX_MODIFIERS; ++modifierIndex) {
            if (mModifier[modifierIndex] == null) {
                mModifier[modifierIndex] = modifier;
                return;
            }
        }
        // When all slots are taken the modifier is dropped and only a debug message is logged.
        EngineDebug.d(TAG, "Array modifier is full.");
    }

    @Override
    public void onUpdate()
    {
        for (modifierIndex = 0; modifierIndex < MAX_MODIFIERS; ++modifierIndex) {
            if (mModifier[modifierIndex] != null) {
                mModifier[modifierIndex].onUpdate(this);
                // An expiring modifier still gets its final update before its slot is cleared.
                if (mModifier[modifierIndex].isExpired())
                    mModifier[modifierIndex] = null;
            }
        }
    }

    @Override
    public void setVisible(boolean visible)
    {
        mIsVisible = visible;
    }

    public void setBitmap(Bitmap bitmap)
    {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap()
    {
        return mBitmap;
    }

    @Override
    public boolean isAlive()
    {
        return mIsAlive;
    }

    public void markForRemoval()
    {
        // Has the same effect as setAlive(false).
        mIsAlive = false;
    }

    @Override
    public void setAlive(boolean alive)
    {
        mIsAlive = alive;
    }

    public int getAlpha()
    {
        return mPaint.getAlpha();
    }

    public void setAlpha(int alpha)
    {
        // The alpha goes to the Paint, where Paint takes 0 as fully transparent and 255 as opaque.
        mPaint.setAlpha(alpha);
    }
};
