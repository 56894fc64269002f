/*
 * Main menu stage. Loading builds a tiled background, one layer holding the title sprite, and a
 * MenuList of five buttons for new game, settings, top scores, quit and how to play. Each button
 * gets a normal and a pressed sprite placed from an integer array resource, a slide and an alpha
 * animation, and an action. onStart hands the background, layers and menu list to the engine and
 * shows the ad view on non-WVGA screens; onLeave hides it again on those screens.
 */
package com.eltavo.android.stage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.eltavo.android.backgrounds.RepeatBackground;
import com.eltavo.android.engine.Engine;
import com.eltavo.android.games.puyo.HowToPlayActivity;
import com.eltavo.android.games.puyo.PuyoPreference;
import com.eltavo.android.games.puyo.R;
import com.eltavo.android.games.puyo.Top10Activity;
import com.eltavo.android.graphics.AnimationSprite;
import com.eltavo.android.graphics.Layer;
import com.eltavo.android.menu.MenuButton;
import com.eltavo.android.menu.MenuList;
import com.eltavo.android.menu.MenuObject;

public class GameStageMenu extends GameStage {

	private static final String TAG = "GameStageMenu";
	private MenuList mMenuList;

	@Override
	public void onDrawAfterLoaded(Canvas canvas) {

	}

	@Override
	public void onUpdateAfterLoaded() {

	}

	@Override
	public void onLeave() {
		if (!Engine.isWVGA()) {
			mEngine.showAdView(View.GONE);
		}
	}

	@Override
	protected void onLoading() {

		mBackground = new RepeatBackground(mEngine.loadBitmap(R.drawable.tile));

		// load layers
		mLayers = new Layer[1];
		mLayers[0] = new Layer();

		// put title to 0 layer
		Bitmap title = mEngine.loadBitmap(R.drawable.title);
		// The title starts at (0, 10) and is then centred horizontally, so only its y value of 10
		// is kept as given.
		AnimationSprite sprite = new AnimationSprite(title, 0, 10);
		sprite.putInCenterX();
		mLayers[0].addSprite(sprite);

		// addMenu
		mMenuList = new MenuList();

		// Every position array is read at indices 0 to 5. Entries 0 and 1 place the normal sprite,
		// entries 2 and 3 place the pressed sprite, and entries 4 and 5 feed both animations. A
		// shorter array throws during loading, which the base class records as an error.
		final int[] newgamePos = mEngine.loadIntArray(R.array.menu_newgame);

		final int[] preferencePos = mEngine.loadIntArray(R.array.menu_preference);

		final int[] topscorePos = mEngine.loadIntArray(R.array.menu_topscore);

		final int[] quitgamePos = mEngine.loadIntArray(R.array.menu_quitgame);

		final int[] howtoplayPos = mEngine.loadIntArray(R.array.menu_howtoplay);

		MenuObject obj;

		// newgame
		Bitmap bitmap_normal = mEngine.loadBitmap(R.drawable.newgame);
		Bitmap bitmap_down = mEngine.loadBitmap(R.drawable.newgame_down);
		// Each builder call returns the button, and setAction's result is the object added to the
		// list. The slide is given entries 0 and 2, then entry 1 twice, then entries 4 and 5, so
		// both of its y arguments are equal.
		obj = new MenuButton(
				new AnimationSprite(bitmap_normal, newgamePos[0],
						newgamePos[1]), new AnimationSprite(bitmap_down,
						newgamePos[2], newgamePos[3]), true, mMenuList)
				.applySlideAnimation(newgamePos[0], newgamePos[2],
						newgamePos[1], newgamePos[1], newgamePos[4],
						newgamePos[5]).applyAlphaAnimation(newgamePos[4],
						newgamePos[5]).setAction(new MenuObject.MenuAction() {
					@Override
					public void onAction() {
						// Fades to the game stage instead of switching at once.
						mEngine.fadingtoGameStage(Engine.GAME_STAGE_RUN);
					}
				});

		mMenuList.addMenuObject(obj);

		// preference
		bitmap_normal = mEngine.loadBitmap(R.drawable.settings);
		bitmap_down = mEngine.loadBitmap(R.drawable.settings_down);
		obj = new MenuButton(new AnimationSprite(bitmap_normal,
				preferencePos[0], preferencePos[1]), new AnimationSprite(
				bitmap_down, preferencePos[2], preferencePos[3]), true,
				mMenuList).applySlideAnimation(preferencePos[0],
				preferencePos[2], preferencePos[1], preferencePos[1],
				preferencePos[4], preferencePos[5]).applyAlphaAnimation(
				preferencePos[4], preferencePos[5]).setAction(
				new MenuObject.MenuAction() {
					@Override
					public void onAction() {
						// Settings, top scores and how to play each launch a separate activity
						// from the engine's activity without changing the current stage.
						mEngine.getActivity().startActivity(
								new Intent(mEngine.getApplicationContext(),
										PuyoPreference.class));
					}
				});
		mMenuList.addMenuObject(obj);

		// topscore
		bitmap_normal = mEngine.loadBitmap(R.drawable.highscore);
		bitmap_down = mEngine.loadBitmap(R.drawable.highscore_down);
		obj = new MenuButton(new AnimationSprite(bitmap_normal, topscorePos[0],
				topscorePos[1]), new AnimationSprite(bitmap_down,
				topscorePos[2], topscorePos[3]), true, mMenuList)
				.applySlideAnimation(topscorePos[0], topscorePos[2],
						topscorePos[1], topscorePos[1], topscorePos[4],
						topscorePos[5]).applyAlphaAnimation(topscorePos[4],
						topscorePos[5]).setAction(new MenuObject.MenuAction() {
					@Override
					public void onAction() {
						Intent showContent = new Intent(mEngine.getActivity(),
								Top10Activity.class);
						mEngine.getActivity().startActivity(showContent);
					}
				});

		mMenuList.addMenuObject(obj);

		// quitgame
		bitmap_normal = mEngine.loadBitmap(R.drawable.quitgame);
		bitmap_down = mEngine.loadBitmap(R.drawable.quitgame_down);
		obj = new MenuButton(new AnimationSprite(bitmap_normal,
				quitgamePos[0], quitgamePos[1]), new AnimationSprite(
				bitmap_down, quitgamePos[2], quitgamePos[3]), true,
				mMenuList).applySlideAnimation(quitgamePos[0],
				quitgamePos[2], quitgamePos[1], quitgamePos[1],
				quitgamePos[4], quitgamePos[5]).applyAlphaAnimation(
				quitgamePos[4], quitgamePos[5]).setAction(new MenuObject.MenuAction() {
			@Override
			public void onAction() {
				// Quit does not switch stages; it goes straight to the engine's finish.
				mEngine.finish();
			}
		});
		mMenuList.addMenuObject(obj);

		// howtoplay
		bitmap_normal = mEngine.loadBitmap(R.drawable.howtoplay);
		bitmap_down = mEngine.loadBitmap(R.drawable.howtoplay_down);
		obj = new MenuButton(new AnimationSprite(bitmap_normal,
				howtoplayPos[0], howtoplayPos[1]), new AnimationSprite(
				bitmap_down, howtoplayPos[2], howtoplayPos[3]), true,
				mMenuList).applySlideAnimation(howtoplayPos[0],
				howtoplayPos[2], howtoplayPos[1], howtoplayPos[1],
				howtoplayPos[4], howtoplayPos[5]).applyAlphaAnimation(
				howtoplayPos[4], howtoplayPos[5]).setAction(new MenuObject.MenuAction() {
			@Override
			public void onAction() {
				Intent showContent = new Intent(mEngine.getActivity(),
						HowToPlayActivity.class);
				mEngine.getActivity().startActivity(showContent);
			}
		});
		mMenuList.addMenuObject(obj);

	}

	@Override
	public void onStart() {
		if (!Engine.isWVGA()) {
			mEngine.showAdView(View.VISIBLE);
		}
		mEngine.setBackground(mBackground);
		mEngine.setLayers(mLayers);
		mEngine.setMenuList(mMenuList);
	}

	@Override
	public void onResume() {
		// The list is null before loading has built it and after release has dropped it.
		if (mMenuList != null) {
			mMenuList.setEnable(true);
		}
	}

	@Override
	public void release() {
		super.release();
		// Only the menu list is freed here; the background and layers stay referenced.
		if (mMenuList != null) {
			mMenuList.release();
			mMenuList = null;
		}
	}

}
