/*
 * Draws the single-player board onto a Canvas each frame. The order is a tiled background, a back
 * layer, the falling pair and next pieces, the settled cells, a front layer, then score text and a
 * game-over or pause image chosen from the board state. loadGameAsset must run before any drawing:
 * it loads the sprites and replaces the default offsets with resource values. Each color marked
 * for removal gets one blinking sprite, shared by all cells of that color. When none is alive any
 * more, drawPlayer tells the player the removal is done and clears the slots, and onUpdate ticks
 * those sprites between frames.
 */
package com.eltavo.android.games.puyo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;

import com.eltavo.android.backgrounds.RepeatBackground;
import com.eltavo.android.engine.Engine;
import com.eltavo.android.graphics.AnimationSprite;
import com.eltavo.android.graphics.Layer;
import com.eltavo.android.handler.BasicHandler;
import com.eltavo.android.modifier.Blink;

import java.util.Iterator;

public class PuyoGameRenderer {

	private Engine mEngine = null;
	private PuyoGameBoard mBoard = null;
	/**
	 * These are only defaults; loadBubbleAsset replaces all four offsets with the next_bubble_pos
	 * resource.
	 */
	private int DRAWING_OFFSET_X = 190;
	private int DRAWING_OFFSET_Y = -35;
	private int DRAWING_NEXT_X = DRAWING_OFFSET_X + 220;
	private int DRAWING_NEXT_Y = 100;
	private int SCORE_DRAWING_POS_X;
	private int SCORE_DRAWING_POS_Y;
	private Paint mScorePaint;
	private Paint mRensaPaint;
	private Layer[] mLayers;
	private AnimationSprite[][] mBubbleSprite;
	private AnimationSprite[][] mBubbleAnimation; 
	private AnimationSprite mSingleAnimation = null;
	private AnimationSprite[][] mDeleteAnimation;
	private AnimationSprite mGameOverSprite;
	private AnimationSprite mReadySprite;
	private AnimationSprite mPauseSprite;
	private AnimationSprite mChainSprite;
	private AnimationSprite mGoSprite;
	private AnimationSprite[] mNumberSprite;
	private RepeatBackground mBackground;
	int testoffset = 0;
	private int mAnimationColor; // this color is used by single remove animation
	
	public PuyoGameRenderer (PuyoGameBoard board) {
		mEngine = Engine.instance();
		mBoard = board;
		mLayers = new Layer[2]; // 2 layers
		for (int i = 0; i < 2; ++i) {
			mLayers[i] = new Layer();
		}
		
		// The first index is the value of player.id() and the second the color. Slots start null,
		// drawPlayer fills them lazily, and they are cleared once a removal finishes.
		mDeleteAnimation = new AnimationSprite[2][PuyoConst.COLOR_NUM + 1];
		for (int i = 0; i < PuyoConst.COLOR_NUM + 1; ++i) {
			mDeleteAnimation[0][i] = null;
		}
		
		// getDimensionPixelSize returns pixels for the current display, so text size follows the
		// dimension resources.
		int rensa_font_size = mEngine.getActivity().getResources().getDimensionPixelSize(R.dimen.rensa_font_size);
		int score_font_size = mEngine.getActivity().getResources().getDimensionPixelSize(R.dimen.score_font_size);
		mRensaPaint = new Paint();
		mRensaPaint.setColor(Color.WHITE);
		mRensaPaint.setTextSize(rensa_font_size);
		mRensaPaint.setTypeface(Typeface.SANS_SERIF);
		mScorePaint = new Paint();
		mScorePaint.setColor(Color.WHITE);
		mScorePaint.setTextSize(score_font_size);
		mScorePaint.setTypeface(Typeface.DEFAULT_BOLD);
		
	}
	
	/**
	 * Picks the shape or bubble image set from the board's mode, so setShapeMode must be called
	 * before this to take effect. It stores the cell size in PuyoConst, which every later position
	 * uses, then builds a still sprite per color. From that still it builds a second sprite per
	 * color that the remove blink copies.
	 */
	public void loadBubbleAsset() {
		int[] b_img = new int[PuyoConst.COLOR_NUM + 1];
		b_img[0] = R.drawable.b01;
		b_img[1] = R.drawable.b02;
		b_img[2] = R.drawable.b03;
		b_img[3] = R.drawable.b04;
		b_img[4] = R.drawable.b05;
		b_img[5] = R.drawable.bf; // animation 
		int[] s_img = new int[PuyoConst.COLOR_NUM + 1];
		s_img[0] = R.drawable.s01;
		s_img[1] = R.drawable.s02;
		s_img[2] = R.drawable.s03;
		s_img[3] = R.drawable.s04;
		s_img[4] = R.drawable.b05;
		s_img[5] = R.drawable.sf; // animation 
	
		// Both sets must keep the flash image at index COLOR_NUM, because drawPlayer uses
		// mBubbleSprite[COLOR_NUM] for the pivot flash.
		int[] id_set = mBoard.isShapeMode() ? s_img : b_img;
		mBubbleSprite = new AnimationSprite[PuyoConst.COLOR_NUM + 1][1];
		int[] dim = mEngine.loadIntArray(R.array.bubble_dimension);
		PuyoConst.CELL_IMAGE_WIDTH = dim[0];
		PuyoConst.CELL_IMAGE_HEIGHT = dim[1];
		
		for (int i = 0; i < PuyoConst.COLOR_NUM + 1; ++i) {
			mBubbleSprite[i][0] = mEngine.loadSprite(id_set[i], PuyoConst.CELL_IMAGE_WIDTH, PuyoConst.CELL_IMAGE_HEIGHT);
		}
		mBubbleAnimation = new AnimationSprite[PuyoConst.COLOR_NUM + 1][];
		
		// Only the COLOR_NUM real colors get entries. The flash slot at index COLOR_NUM stays
		// null, so a removing cell must never carry that index.
		for (int i = 0; i < PuyoConst.COLOR_NUM; ++i) {
			mBubbleAnimation[i] = new AnimationSprite[2];
			mBubbleAnimation[i][0] = new AnimationSprite(0, 0, 130, 1, PuyoConst.CELL_IMAGE_WIDTH, PuyoConst.CELL_IMAGE_HEIGHT, 1);
			mBubbleAnimation[i][0].addFrame(mBubbleSprite[i][0].getBitmap(0), 0);
		}
		int[] pos = mEngine.loadIntArray(R.array.next_bubble_pos);
		DRAWING_OFFSET_X = pos[0];
		DRAWING_OFFSET_Y = pos[1];
		DRAWING_NEXT_X = pos[2];
		DRAWING_NEXT_Y = pos[3];
		int[] spos = mEngine.loadIntArray(R.array.score_pos);
		SCORE_DRAWING_POS_X  = spos[0];
		SCORE_DRAWING_POS_Y  = spos[1];
		for (int i = 0; i < PuyoConst.COLOR_NUM; ++i) {
			mBubbleAnimation[i][1] = new AnimationSprite(0, 0, 270, 3, PuyoConst.CELL_IMAGE_WIDTH, PuyoConst.CELL_IMAGE_HEIGHT, 1);
			mBubbleAnimation[i][1].addFrame(mBubbleAnimation[i][0].getBitmap(0), 0);
		}
	}
	
	
	public void loadGameAsset() {
		
		loadBubbleAsset();
		mGameOverSprite = new AnimationSprite(mEngine.loadSprite(R.drawable.gameover, 0, 0));
		mGameOverSprite.putInCenter();
		
		mReadySprite = new AnimationSprite(mEngine.loadSprite(R.drawable.ready, 0, 0));
		mReadySprite.putInCenter();
		mGoSprite = new AnimationSprite(mEngine.loadSprite(R.drawable.go, 0, 0));
		mGoSprite.putInCenter();
		mPauseSprite = new AnimationSprite(mEngine.loadSprite(R.drawable.pause, 0, 0));
		mPauseSprite.putInCenter();
		int[] bg1 = mEngine.loadIntArray(R.array.bg1_offset);
		int[] bg0 = mEngine.loadIntArray(R.array.bg0_offset);
		// bg1 is placed relative to DRAWING_OFFSET_X, so it needs the resource offsets that
		// loadBubbleAsset sets just before.
		mLayers[0].addSprite(mEngine.loadSprite(R.drawable.bg1, DRAWING_OFFSET_X + bg1[0], bg1[1]));
		mLayers[1].addSprite(mEngine.loadSprite(R.drawable.bg_t, bg0[2], bg0[3]));
		
		mBackground = new RepeatBackground(mEngine.loadBitmap(R.drawable.tile));
		
		mChainSprite = mEngine.loadSprite(R.drawable.chain, 0, 0);
		
		// digit drawables n00 to n09 have consecutive resource ids
		mNumberSprite = new AnimationSprite[10];
		for (int i = 0; i < 10; ++i) {
			mNumberSprite[i] = mEngine.loadSprite(R.drawable.n00 + i, 0, 0);
		}
	}
	
	/**
	 * Ticks each remove sprite that exists so its blink advances between frames.
	 */
	public void onUpdate() {
		// Walks the slots of player 0 only.
		for (int i = 0; i < PuyoConst.COLOR_NUM + 1; ++i) {
			if (null != mDeleteAnimation[0][i])  mDeleteAnimation[0][i].onUpdate();
		}
	}
	
	/**
	 * The call order sets the stacking: cells go between the two layers, and text and the state
	 * image go on top. Both STOPPED and GAME_OVER show the game-over image.
	 */
	public void drawFrame(Canvas canvas) {
		mBackground.drawFrame(canvas);
		
		mLayers[0].onDraw(canvas);
		drawSprites(canvas);
		mLayers[1].onDraw(canvas);

		drawScore(canvas);
		if (mBoard.state() == PuyoGameBoard.STATE_STOPPED || mBoard.state() == PuyoGameBoard.STATE_GAME_OVER) {
			drawGameOver(canvas);
		} else if (mBoard.state() == PuyoGameBoard.STATE_PAUSED) {
			mPauseSprite.drawFrame(canvas);
		}
		
	}
	
	private void drawGameOver(Canvas canvas) {
		mGameOverSprite.drawFrame(canvas);
	}
	
	private void drawScore(Canvas canvas) {
		PuyoPlayer player = mBoard.getPlayer1();
		// Chains of 1 to 14 are drawn. For 12, digit 2 ends at drawx, digit 1 starts 1.5 widths of
		// digit 2 left of drawx, and the chain label starts at drawx.
		if (player.getRensa() >= 1 && player.getRensa() < 15) {
			Point pt = player.getRensaPos();
			int rensa = player.getRensa();
			// Anchored two cells plus 16 pixels to the right of the position the player reports.
			int drawx = pt.x + DRAWING_OFFSET_X + 16 + PuyoConst.CELL_IMAGE_WIDTH * 2;
			int drawy = pt.y + DRAWING_OFFSET_Y;
			if (rensa >= 10) {
				mNumberSprite[rensa - 10].drawAt(canvas, drawx - mNumberSprite[rensa - 10].getScreenWidth(), drawy);
				mNumberSprite[1].drawAt(canvas, drawx - (int) (mNumberSprite[rensa - 10].getScreenWidth() * 1.5f), drawy);
			} else {
				mNumberSprite[rensa].drawAt(canvas, drawx - mNumberSprite[rensa].getScreenWidth(), drawy);
			}
			mChainSprite.drawAt(canvas, drawx, drawy);
		}
		canvas.drawText("Level: " + player.getLevel() + " / 5", SCORE_DRAWING_POS_X, SCORE_DRAWING_POS_Y + 20, mScorePaint);
		canvas.drawText("Score: " + player.getScore(), SCORE_DRAWING_POS_X, SCORE_DRAWING_POS_Y + 40, mScorePaint);
		canvas.drawText("Max Chain: " + player.getMaxRensa(), SCORE_DRAWING_POS_X, SCORE_DRAWING_POS_Y + 60, mScorePaint);
	}
	
	public void drawOpening(Canvas canvas, long timer) {
		mBackground.drawFrame(canvas);
		mLayers[0].onDraw(canvas);
		mLayers[1].onDraw(canvas);
		// Below 900 the ready image shows; any later value shows the go image.
		if (timer < 900) mReadySprite.drawFrame(canvas);
		else mGoSprite.drawFrame(canvas);
	}
	
	private void drawSprites(Canvas canvas) {
		drawPlayer(canvas, mBoard.getPlayer1(), DRAWING_OFFSET_X , DRAWING_OFFSET_Y, DRAWING_NEXT_X, DRAWING_NEXT_Y);
	}
	
	private void drawPlayer(Canvas canvas, PuyoPlayer player, int offset_x, int offset_y, int next_x, int next_y) {
		// Nothing is drawn while the player is in PLAYER_GAMEINIT or the board is paused, so over
		// the layers only the pause image appears.
		if (player.state() == PuyoPlayer.PLAYER_GAMEINIT || mBoard.state() == PuyoGameBoard.STATE_PAUSED) return;
		
		PuyoCell[][] cells = player.getMaps();
		int id = player.id();
		int offset = 0;
		
		int remove_duration = PuyoConst.DEFAULT_DEL_TIME;
		long popup_duration = player.getPopupTime();
		PuyoCell [] cellnow = player.getCellNow();
		PuyoCell [] cellnext = player.getCellNext();
		PuyoCell [] cellnext2 = player.getCellNext2();
		
		if (popup_duration != 0) {
			// The next pieces lift in proportion to the popup time. With 32-pixel cells and
			// DEFAULT_POPUP_TIME 120, a popup time of 60 gives 2 * 60 * 32 / 120 = 32, one full
			// cell.
			offset = (int) ((float) (2 * popup_duration * PuyoConst.CELL_IMAGE_HEIGHT) / PuyoConst.DEFAULT_POPUP_TIME);
		}
		
		// draw the next cells
		mBubbleSprite[cellnext[1].mColor][0].drawAt(canvas, next_x, next_y - offset);
		// Index 1 is drawn above index 0, and the second next pair sits two cells lower with an
		// extra 5-pixel gap.
		mBubbleSprite[cellnext[0].mColor][0].drawAt(canvas, next_x, next_y + PuyoConst.CELL_IMAGE_HEIGHT - offset);
		
		mBubbleSprite[cellnext2[1].mColor][0].drawAt(canvas, next_x, next_y + PuyoConst.CELL_IMAGE_HEIGHT * 2 - offset + 5);
		mBubbleSprite[cellnext2[0].mColor][0].drawAt(canvas, next_x, next_y + PuyoConst.CELL_IMAGE_HEIGHT * 3 - offset + 5);
		
		// A colored first cell means a pair is in play. Otherwise the cells in the player's drop
		// list are drawn at their grid positions.
		if (cellnow[0].availiable()) {
			// Smooths the fall: with falling time 30 of a default 120, offsety is (1 - 0.25) * 32
			// = 24, so the pair is drawn 24 pixels above its grid row.
			double offsety = 1 - (double)player.getFallingTime() / player.getDefaultFallingTime();
			offsety *= PuyoConst.CELL_IMAGE_HEIGHT;
			if ((Engine.getTime() / PuyoConst.DEFAULT_FLASH_TIME) % 2 == 0) {
				// The flash image is drawn first at the first cell's spot, so that cell is painted
				// over it.
				mBubbleSprite[PuyoConst.COLOR_NUM][0].drawAt(canvas, player.getX1() * PuyoConst.CELL_IMAGE_WIDTH + offset_x, player.getY1() * PuyoConst.CELL_IMAGE_HEIGHT + offset_y - (int)offsety);
			}
			mBubbleSprite[cellnow[0].mColor][0].drawAt(canvas, player.getX1() * PuyoConst.CELL_IMAGE_WIDTH + offset_x, player.getY1() * PuyoConst.CELL_IMAGE_HEIGHT + offset_y - (int)offsety);
			mBubbleSprite[cellnow[1].mColor][0].drawAt(canvas, player.getX2() * PuyoConst.CELL_IMAGE_WIDTH + offset_x, player.getY2() * PuyoConst.CELL_IMAGE_HEIGHT + offset_y - (int)offsety);
		} else {
			// draw the falling cells
			Iterator<PuyoPlayer.DowningCell> iter = player.getDownlist();
			while (iter.hasNext()) {
				PuyoPlayer.DowningCell dcell = iter.next();
				PuyoCell cell = dcell.getCell();
				mBubbleSprite[cell.mColor][0].drawAt(canvas, dcell.x() * PuyoConst.CELL_IMAGE_WIDTH + offset_x, dcell.y() * PuyoConst.CELL_IMAGE_HEIGHT + offset_y);
			}
		}

		// draw the cells on the map
		boolean running = false;
		boolean removed = false;
		for (int i = 0; i < PuyoConst.MAP_COLUMNS; ++i) {
			for (int j = 0; j < PuyoConst.MAP_ROWS; ++j) {
				PuyoCell cell = cells[i][j];
				// Null and COLOR_NONE entries are skipped, so only colored cells reach the switch.
				if (null == cell) continue;
				if (cell.mColor == PuyoConst.COLOR_NONE) continue;
				
				// draw cell by state 
				int cellx = offset_x + PuyoConst.CELL_IMAGE_WIDTH * i;
				int celly = offset_y + PuyoConst.CELL_IMAGE_HEIGHT * j;
				
				switch (cell.state()) {
					case PuyoConst.CELL_NORMAL:
						if (cell.mColor == mAnimationColor && cell.mConnected == PuyoConst.CONNECT_NONE && mSingleAnimation != null) {
							mSingleAnimation.drawAt(canvas, cellx, celly);
						} else {
							mBubbleSprite[cell.mColor][0].drawAt(canvas, cellx, celly);
						}
					break;
					case PuyoConst.CELL_ANIMATION:
						
					break;
					case PuyoConst.CELL_REMOVE:
						// The first removing cell of a color creates that color's blink sprite and
						// marks it running, but does not draw it this frame. Later cells and
						// frames draw it while it is alive, and its handler marks it dead when the
						// blink ends.
						int color = cell.mColor;
						removed = true;
						if (null == mDeleteAnimation[id][color]) {
							mDeleteAnimation[id][color] = new AnimationSprite(mBubbleAnimation[color][1]);
							mDeleteAnimation[id][color].addModifier(new Blink(90, remove_duration, new BasicHandler(mDeleteAnimation[id][color]) {
								@Override
								public void onFinished() {
									((AnimationSprite)mObject).setAlive(false);
								}
							}));
							running = true;
						} else {
							if (mDeleteAnimation[id][color].isAlive()) {
								mDeleteAnimation[id][color].drawAt(canvas, cellx, celly);
								running = true;
							}
						}
					break;
				}
			}
		}

		// Something was removed but no sprite is still running, so the player is told and the
		// slots are cleared. The next removal then builds fresh sprites.
		if (removed && !running) {
			player.setRemoveAnimationDone();
			for (int i = 0; i < PuyoConst.COLOR_NUM + 1; ++i) {
				mDeleteAnimation[id][i] = null;
			}
		}
	}
	
	/**
	 * Only drops references. drawFrame and drawOpening read mLayers, so neither may be called
	 * after this.
	 */
	public void release() {
		for (int i = 0; i < 2; ++i) {
			mLayers[i] = null;
		}
		mLayers = null;
		mScorePaint = null;
		mRensaPaint = null;
		mReadySprite = null;
		mGoSprite = null;
		mPauseSprite = null;
		mGameOverSprite = null;
	}

}
