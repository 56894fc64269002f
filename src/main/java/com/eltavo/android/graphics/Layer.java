/*
 * Holds up to ten AnimationSprites in fixed slots, updates the living ones and frees the slots of
 * dead ones, then draws them in slot order.
 */
package com.eltavo.android.graphics;

import android.graphics.Canvas;

public class Layer 
{
    public static final int MAX_SPRITES = 10;
    
    private AnimationSprite[]   mSprites;
    
    public Layer()
    {
        mSprites = new AnimationSprite[MAX_SPRITES];
        for (int i = 0; i < MAX_SPRITES; i++) 
        {
            mSprites[i] = null;    
        }
    }
    
    public void addSprite(AnimationSprite sprite)
    {
        // When all ten slots are taken the sprite is silently dropped.
        for (int i = 0; i < MAX_SPRITES; i++) 
        {
            if (mSprites[i] == null)
            {
                mSprites[i] = sprite;
                break;
            }
        }
    }

    public void removeSprite(Sprite sprite)
    {
        // This only marks the sprite dead; its slot is freed on a later onUpdate.
        sprite.setAlive(false);
    }

    public void onUpdate()
    {
        for (int i = 0; i < MAX_SPRITES; i++)
        {
            if (mSprites[i] == null) continue;
            // A sprite that dies during its own update keeps its slot until the next onUpdate.
            if (mSprites[i].isAlive())  mSprites[i].onUpdate();
            else                        mSprites[i] = null;
        }
    }

    public void onDraw(Canvas canvas)
    {
        for (int i = 0; i < MAX_SPRITES; i++) 
        {
            // Later slots draw over earlier ones.
            if (mSprites[i] != null)
                mSprites[i].drawFrame(canvas);
        }
    }
}
