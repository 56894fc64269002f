package com.eltavo.android.graphics;

import android.graphics.Canvas;

import com.eltavo.android.engine.Engine;

/**
 * Base of every sprite: a position, a size, and the alive and visible flags.
 */
public abstract class SpriteObject
{
    protected float   x;
    protected float   y;
    protected boolean mIsAlive = true;
    protected boolean mIsVisible = true;
    /**
     * Engine time of the last frame change; 0 means not started.
     */
    protected long    mLastUpdate = 0;

    private int       mWidth;
    private int       mHeight;

    public SpriteObject(float x, float y, int width, int height)
    {
        this.x = x;
        this.y = y;
        mWidth = width;
        mHeight = height;
    }

    public abstract void onUpdate();

    public abstract void drawFrame(Canvas canvas);

    public void setVisible(boolean visible)
    {
        mIsVisible = visible;
    }

    public boolean isAlive()
    {
        return mIsAlive;
    }

    public void setAlive(boolean alive)
    {
        mIsAlive = alive;
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }

    public int getWidth()
    {
        return mWidth;
    }

    public int getHeight()
    {
        return mHeight;
    }

    /**
     * Bitmaps are drawn unscaled, so the size on screen is the sprite's own size.
     */
    public int getScreenWidth()
    {
        return mWidth;
    }

    public int getScreenHeight()
    {
        return mHeight;
    }

    public void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public void putInCenter()
    {
        x = (Engine.width() - mWidth) / 2f;
        y = (Engine.height() - mHeight) / 2f;
    }

    public void putInCenterX()
    {
        x = (Engine.width() - mWidth) / 2f;
    }

    /**
     * @return whether the point lies inside the sprite where it stands now
     */
    public boolean onCollision(float px, float py)
    {
        return px >= x && px < x + mWidth && py >= y && py < y + mHeight;
    }
}
