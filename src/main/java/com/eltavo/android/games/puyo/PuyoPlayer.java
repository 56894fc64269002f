package com.eltavo.android.games.puyo;

import android.graphics.Point;

import com.eltavo.android.utils.GameControl;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/**
 * One player's board of 6 columns by 14 rows, the falling pair and the chain state machine driven
 * by run(). Row indices grow downward, so y+1 is the cell below and row 13 is the bottom. A cell
 * whose mColor is 99 is empty.
 */
public class PuyoPlayer {
	private final static String TAG = "PuyoPlayer";
	
	public final static int PLAYER_GAMEOVER = 0, PLAYER_GAMEPAUSE = 1, PLAYER_GAMERUN = 2, PLAYER_GAMEINIT = 3,
		PLAYER_WAIT_FALLING = 4, PLAYER_REMOVE_ANIMATION = 5, PLAYER_GET_NEXT = 6;

	private int mPlayerId, mPlayerState;
	private String mPlayerName;
	
	// PuyoPlayer level;
	private int mLevel;
	private int mLevelColorNum;
	
	// offset of the second cell relative to the first cell (expressed by puyo-cell-index)
	private int mOffsetX, mOffsetY;
	// puyo-cell current position (first cell, see also CellNow)
	private int mCurrX, mCurrY;

	private int mScore;
	// current rensa and max rensa
	private int mCurrRensa, mMaxRensa;
	private Point mRensaPos;
	
	// constants in game
	private long mDefaultFalling;
	private long mDowningTime;
		
	// puyo-cell' memory for player
	private PuyoCell mCellMap[][] = null;
	// puyo-cell (first and second) in current state
	private PuyoCell mCellNow[] = null;
	// puyo-cell (first and second) in next state
	private PuyoCell mCellNext[] = null, mCellNext2[];
	private long mFallingTime = 0, mPopupTime = 0;

	// downing-cell-list after the player fell the puyo-cell-block down
	private LinkedList<DowningCell> mDownlist = new LinkedList<DowningCell>();
	// will-remove-cell-list after the downing-list all in bottom
	private LinkedList<PuyoCell> mDellist = new LinkedList<PuyoCell>();
	
	private boolean mAnimationDone = false;

	/*
	 *  algorithm member in player (for searching max-match-cell-block)
	 */
	private Vector<DowningCell> stack = new Vector<DowningCell>(16);
	/**
	 * Same 6x14 shape as mCellMap. checkChain leaves it all false after each call.
	 */
	private boolean[][] visited = new boolean[PuyoConst.MAP_COLUMNS][PuyoConst.MAP_ROWS];
	int mRemoveCount, mMaxBonus;
	/**
	 * Smallest connected group that checkChain removes. It is also subtracted from the group size
	 * when the bonus is worked out.
	 */
	private int mDelChainNum;
	private int mFixedLevel;

	// player's levels
	private int[] mExpLevel = {3000, 10000, 25000, 50000, 9999999};

	public PuyoPlayer(int _id, String name, int _linked, int level) {
		mDelChainNum = _linked;
		mRensaPos = new Point();
		mPlayerName = name; 
		mPlayerId = _id;
		mFixedLevel = level;
		// initialize player at first time
		initialize();
	}
	/**
	 * set the del-chain-num before initialize player
	 */
	public void setDelChainNum(int _linked) {
		// Only checked when assertions are enabled. Other values are stored unchanged.
		assert(_linked >= 2 && _linked <= 6);
		mDelChainNum = _linked;
	}
	/**
	 * get player's name
	 * @return player's name
	 */
	public String name() { return mPlayerName.replace(",", ""); }
	/**
	 * get player's id
	 * @return player's id
	 */
	public int id() { return mPlayerId; }

	public int state() { return mPlayerState; }

	// initialize player (create memory)
	private void initialize() {
		// create all the map-cell
		initPlayer();
	}
	// create map-cell
	private void initPlayer() {
		mCellMap = new PuyoCell[PuyoConst.MAP_COLUMNS][PuyoConst.MAP_ROWS];
		for(int i = 0; i < PuyoConst.MAP_COLUMNS; i++) {
			for(int j = 0; j < PuyoConst.MAP_ROWS; j++) {
				mCellMap[i][j] = new PuyoCell();
			}
		}
		
		mCellNow = new PuyoCell[2];
		mCellNext = new PuyoCell[2];
		mCellNext2 = new PuyoCell[2];
		for(int i = 0; i < 2; i++) {
			mCellNow[i] = new PuyoCell();
			mCellNext[i] = new PuyoCell();
			mCellNext2[i] = new PuyoCell();
		}
	}
	/**
	 * start player to run
	 */
	public void startGame() {
		assert (mCellMap != null && mCellNow != null
				&& mCellNext != null && mCellNext2 != null);

		for(int j = 0; j < PuyoConst.MAP_ROWS; j++) {
			for(int i = 0; i < PuyoConst.MAP_COLUMNS; i++) {
				mCellMap[i][j].reset();	// just reset, the memory is created before
			}
		}
		// level
		if(mFixedLevel != 0) mLevel = mFixedLevel;
		else mLevel = 1;
		// Levels 1 and 2 draw from 4 colours, higher levels from 5.
		if(mLevel <= 2) mLevelColorNum = 4;
		else mLevelColorNum = PuyoConst.COLOR_NUM;
		// player position (first cell)
		mCurrX = 2; mCurrY = 1;
		// offset of the second cell
		mOffsetX = 0; mOffsetY = -1;
		mMaxRensa = mCurrRensa = 0;
		mScore = 0;
		// init cell next
		getCell(mCellNow);
		getCell(mCellNext);
		getCell(mCellNext2);
		
		mPlayerState = PLAYER_GAMERUN;
		// Each level shortens the fall interval by 20, so level 3 gives DEFAULT_FALLING_TIME - 40.
		mDefaultFalling = PuyoConst.DEFAULT_FALLING_TIME - (mLevel-1)*20;
	}
	/**
	 * set currently puyo-state-colors
	 * @param cell - which cell's color?
	 */
	public void setCellNow(PuyoCell[] cell) {
		mCellNow[0].assign(cell[0]);
		mCellNow[1].assign(cell[1]);
	}
	/**
	 * set next puyo-state-colors
	 * @param cell - which cell's color?
	 */
	public void setCellNext(PuyoCell[] cell) {
		mCellNext[0].assign(cell[0]);
		mCellNext[1].assign(cell[1]);		
	}
	/**
	 * get player's map-cell
	 * @param _x - cell's index x
	 * @param _y - cell's index y
	 * @return map-cell, or null when the index is outside the map
	 */
	public PuyoCell getMapCell(int _x, int _y) {
		if(_x >= 0 && _x < PuyoConst.MAP_COLUMNS 
				&& _y >= 0 && _y < PuyoConst.MAP_ROWS)
			return mCellMap[_x][_y];
		return null;
	}
	/**
	 * share memory with other object for map-cell
	 * @return map-cell memory pointer
	 */
	public PuyoCell[][] getMaps() { return mCellMap; }
	/**
	 * release memory
	 */
	public void release() {
		for(int i = 0; i < PuyoConst.MAP_COLUMNS; i++) {
			for(int j = 0; j < PuyoConst.MAP_ROWS; j++) {
				mCellMap[i][j] = null;
			}
		}
		for(int i = 0; i < 2; i++) {
			mCellNow[i] = null;
			mCellNext[i] = null;
			mCellNext2[i] = null;
		}
		mCellMap = null;
		mCellNow = null;
		mCellNext = null;
		mRensaPos = null;
	}
	/**
	 * get currently puyo-block-cells
	 * @return - currently puyo-block-cells
	 */
	public PuyoCell[] getCellNow() {
		return mCellNow;
	}
	/**
	 * get second puyo-block-cell (random)
	 * @return - second puyo-block-cell
	 */
	public PuyoCell[] getCellNext() {
		return mCellNext;
	}	
	// return whether the top-tube is block <2, 2>, means game over
	private boolean gameOver() {
		// Column 2, row 2 is where playerGetNext places the first cell of every new pair, so an
		// occupied spawn cell ends the game.
		return (mCellMap[2][2] != null && mCellMap[2][2].mColor != PuyoConst.COLOR_NONE);
	}

	// allocate new cell block
	private void getCell(PuyoCell cell[]) {
		cell[0].getNew(mLevelColorNum);
		cell[1].getNew(mLevelColorNum);
	}
	// set map-cell's state after the puyo-cell-block fall down
	private void setMapCell(int _x, int _y, PuyoCell cell) {
		if(!outbound_1d(_x, _y)) mCellMap[_x][_y].assign(cell);
	}
	// on-bottom, should set puyo-cell's state
	private void onBottom() {
		// The pair is written into the map first, so that addCell2Downlist can lift any half left
		// over a gap, such as one side of a horizontal pair.
		cellOnBottom();
		addCell2Downlist(); // should add these puyo-cell into downing-link-list
		mPlayerState = PLAYER_WAIT_FALLING;
	}
private void addCell2Downlist() {
	// For each column, every occupied cell above the lowest empty cell is moved into mDownlist and
	// emptied in the map. A full column, or one with nothing above its gap, is skipped. Cells are
	// added bottom-up per column, and checkOnBottom relies on that order.
	int y = PuyoConst.MAP_ROWS;
	// should search bottom-map-mCellMap to set downing-link-list
	for(int x = 0; x < PuyoConst.MAP_COLUMNS; x++) {
		// find first empty cell (from bottom to top)
		for(y = PuyoConst.MAP_ROWS - 1; y >= 0; y--) {
			if(getMapCell(x, y).mColor == PuyoConst.COLOR_NONE) {
				break;
			}
		}
		if(y < 0) continue;
		// find first non-empty cell above the empty one
		for(; y >= 0; y--) {
			if(getMapCell(x, y).mColor != PuyoConst.COLOR_NONE) {
				break;
			}
		}
		if(y < 0) continue;
		// from first floating cell to top
		for(int t = 0; t <= y; t++) {
			PuyoCell cell = getMapCell(x, y-t);
			if(cell.mColor != PuyoConst.COLOR_NONE) {
				// DowningCell keeps its own PuyoCell, filled by assign(), so it has to be built
				// before reset() clears the map cell.
				DowningCell dcell = new DowningCell(cell, x, y-t);
				mDownlist.add(dcell);
				cell.reset();	// del it, or it will be paint again
			}
		}
	}
	if(!mDownlist.isEmpty()) {
		// The first step waits three downing units, matching the slow start in checkOnBottom.
		mDowningTime = PuyoConst.DEFAULT_DOWNING_TIME * 3;
	}
}
	/**
	 * set player's auto next state
	 * @return - whether the falling timer has elapsed
	 */
	public boolean onFalling() {
		boolean ret = false;

		// falling timer
		mFallingTime += PuyoConst.REDRAW_DURATION;
		// Subtracting instead of zeroing carries the overshoot into the next step.
		if(mFallingTime >= mDefaultFalling) {
			mFallingTime -= mDefaultFalling;
			if(collision(mCurrX, mCurrY + 1)) {
				onBottom();
			} else {
				mCurrY += 1;

				// set puyo-cell-block's state
				if(collision_1d(mCurrX, mCurrY+1)) {
					mCellNow[0].setState(PuyoConst.CELL_BOTTOM);
				} else if(mCellNow[0].state() == PuyoConst.CELL_BOTTOM) {
					mCellNow[0].setState(PuyoConst.CELL_NORMAL);
				}
				if(collision_1d(mCurrX + mOffsetX, mCurrY + mOffsetY + 1)) {
					mCellNow[1].setState(PuyoConst.CELL_BOTTOM);
				} else if(mCellNow[1].state() == PuyoConst.CELL_BOTTOM) {
					mCellNow[1].setState(PuyoConst.CELL_NORMAL);
				}
				// When the first cell is blocked and the second sits above it (offset y -1), both
				// get state 1. Otherwise the partner gets 3. The block below applies the same rule
				// the other way round.
				if(mCellNow[0].state() == PuyoConst.CELL_BOTTOM) {
					if(mOffsetY == -1) {
						mCellNow[1].setState(PuyoConst.CELL_BOTTOM);
					} else {
						mCellNow[1].setState(PuyoConst.CELL_STOP);
					}
				}
				if(mCellNow[1].state() == PuyoConst.CELL_BOTTOM) {
					if(mOffsetY == 1) {
						mCellNow[0].setState(PuyoConst.CELL_BOTTOM);
					} else {
						mCellNow[0].setState(PuyoConst.CELL_STOP);
					}
				}
			}
			ret = true;
		}
		
		return ret;
	}
	/**
	 * player auto-next-state and player's move
	 * @return - always true
	 */
	public boolean onMove() {
		onPlayerMove();
		onFalling();
		return true;
	}
	// player select his way (left or right) or rotate; and then set puyo-cell-block's state
	private boolean onPlayerMove() {
		int move = GameControl.getKeyState();
		boolean collision = false;

		if(!doMove(move)) collision = true;
		
		// a blocked move skips the rotation
		if(GameControl.getRotateState() == PuyoConst.KEY_TURN && !collision) {
			if(!doTurn()) collision = true;
		}
	
		return collision;
	}	
	// jude whether out-bound or not, i works like collision()
	private boolean outbound_1d(int _x, int _y) {
		if(_y >= PuyoConst.MAP_ROWS || _x < 0 || _x >= PuyoConst.MAP_COLUMNS) return true;
		return false;
	}
	// jude whether out-bound or not
	private boolean outbound(int _x, int _y) {
		// Checks both halves against the sides and the bottom. Rows above the top are caught by
		// overlap instead, because getMapCell returns null there.
		if(_y >= PuyoConst.MAP_ROWS || _x < 0 || _x >= PuyoConst.MAP_COLUMNS
				|| mOffsetY + _y >= PuyoConst.MAP_ROWS 
				|| mOffsetX + _x < 0 || mOffsetX + _x >= PuyoConst.MAP_COLUMNS) 
			return true;
		return false;
	}
	// jude whether the cell is outside the map or already holds a puyo-cell
	private boolean overlap_1d(int _x, int _y) {
		PuyoCell cell = getMapCell(_x, _y);
		if(cell == null || cell.mColor != PuyoConst.COLOR_NONE)
			return true;
		return false;
	}
	// jude whether either cell of the block is outside the map or already holds a puyo-cell
	private boolean overlap(int _x, int _y) {
		return (overlap_1d(_x, _y) || overlap_1d(mOffsetX + _x, mOffsetY + _y));
	}
	// check whether will collision?
	private boolean collision() { return collision(mCurrX, mCurrY); }
	// check whether will collision?
	private boolean collision_1d(int _x, int _y) {
		return outbound_1d(_x, _y) || overlap_1d(_x, _y);
	}
	// check whether will collision?
	private boolean collision(int _x, int _y) {
		return outbound(_x, _y) || overlap(_x, _y);
	}

	// return whether the turn is success
	private boolean turn(int second) {
		// Rotation order of the second cell: above, right, below, left, above. If the new position
		// collides, the pair is shifted away from the new half: one column left, one row up, or
		// one column right (above has no shift). If that also fails, one more rotation is tried,
		// half a turn in all.
		int old = -1;
		if(mOffsetX == 0 && mOffsetY == -1) {
			mOffsetX = 1; mOffsetY = 0;
			old = 0;
		} else if(mOffsetX == 1 && mOffsetY == 0) {
			mOffsetX = 0; mOffsetY = 1;
			old = 1;
		} else if(mOffsetX == 0 && mOffsetY == 1) {
			mOffsetX = -1; mOffsetY = 0;
			old = 2;
		} else if(mOffsetX == -1 && mOffsetY == 0) {
			mOffsetX = 0; mOffsetY = -1;
			old = 3;
		}
		int x = mCurrX, y = mCurrY;
		
		if(!collision()) {
			return true;
		}
		
		switch (old) {
		case 0:
			x = mCurrX - 1;
			break;
		case 1:
			y = mCurrY - 1;
			break;
		case 2:
			x = mCurrX + 1;
			break;
		default:
			break;
		}

		if(!collision(x, y)) {
			mCurrX = x;
			mCurrY = y;
			return true;
		}
		// try turning once more
		if(second == 0) 
			return turn(1);
		return false;
	}
	// return whether turn is success
	private boolean doTurn() {
		// turn() changes the offset even when it fails, so the offset is restored here.
		// mCurrX/mCurrY change only on success.
		int bakX = mOffsetX, bakY = mOffsetY;
		if(turn(0)) return true;
		mOffsetX = bakX;
		mOffsetY = bakY;
		return false;
	}
	// return whether move is success
	private boolean doMove(int _key) {
		boolean ret = true;
		int x = mCurrX, y = mCurrY;
		switch (_key) {
		case PuyoConst.KEY_NONE:
			return ret;
		case PuyoConst.KEY_DOWN:
			// just change down timer, a speical function for fast to down
			mFallingTime += PuyoConst.REDRAW_DURATION*2;
			return true;
		case PuyoConst.KEY_LEFT:
			x = mCurrX - 1;
			break;
		case PuyoConst.KEY_RIGHT:
			x = mCurrX + 1;
			break;
		default:
			break;
		}
		
		if(collision(x, y)) return false;
		mCurrX = x;
		mCurrY = y;
		return ret;
	}
	// auto-set cell's state
	private void cellOnBottom() {
		mCellNow[0].setState(PuyoConst.CELL_NORMAL);
		mCellNow[1].setState(PuyoConst.CELL_NORMAL);
		setMapCell(mCurrX, mCurrY, mCellNow[0]);
		setMapCell(mCurrX + mOffsetX, mCurrY + mOffsetY, mCellNow[1]);
		// Emptying the current pair makes run() skip onMove until playerGetNext supplies the next
		// one.
		mCellNow[0].reset();
		mCellNow[1].reset();
	}
	// auto get the next puyo-block-cell from second position 
	private void playerGetNext() {
		mCurrX = 2; mCurrY = 2;
		mOffsetX = 0; mOffsetY = -1;
		setCellNow(mCellNext);
		setCellNext(mCellNext2);
		getCell(mCellNext2);
		mPlayerState = PLAYER_GAMERUN;
		mCurrRensa = 0;
		mPopupTime = 0;
	}

	/**
	 * get current player level
	 * @return current player level
	 */
	public int getLevel() { return mLevel; }
	/**
	 * get current player max-rensa
	 * @return current player max-rensa
	 */
	public int getMaxRensa() { return mMaxRensa; }

	/*
	 *  algorithm for auto-run for all the mCellMap logic (by downlist)
	 */
	public boolean run(int multiState) {
		// Nothing advances while the shared multiState is PLAYER_GET_NEXT. The pair moves only
		// while multiState is PLAYER_WAIT_FALLING and a pair is present.
		if(multiState == PLAYER_GET_NEXT) return true;
		switch (mPlayerState) {
		case PLAYER_GAMERUN:
			if(multiState == PLAYER_WAIT_FALLING 
					&& mCellNow[0].mColor != PuyoConst.COLOR_NONE)
				onMove();
			break;
		case PLAYER_GAMEOVER:
			return false;
		case PLAYER_WAIT_FALLING:
			// The order matters. Falling cells settle first, then connection flags are rebuilt
			// (which also seeds mDownlist), then groups are searched. mCurrRensa is raised after
			// checkChain, so the first clear of a drop scores with rensa 0.
			if(checkOnBottom()) {
				calculateConnected();
				if(checkChain()) {
					startRemoveAnimation();
					if(++mCurrRensa > mMaxRensa) mMaxRensa = mCurrRensa;
					mPlayerState = PLAYER_REMOVE_ANIMATION;
				} else {
					if(gameOver()) mPlayerState = PLAYER_GAMEOVER;
					else mPlayerState = PLAYER_GET_NEXT;
				}
			}
			break;
		case PLAYER_REMOVE_ANIMATION:
			// Waits for setRemoveAnimationDone() from outside. removeChain then empties the cells
			// and queues the ones left floating, so the loop returns to PLAYER_WAIT_FALLING for
			// the next link.
			if(removeAnimationDone()){
				removeChain();
				mPlayerState = PLAYER_WAIT_FALLING;
			}
			break;
		case PLAYER_GET_NEXT:
			if(popupTimer()) {
				playerGetNext();
				mFallingTime = 0;
				mPlayerState = PLAYER_GAMERUN;
			}
			break;
		case PLAYER_GAMEINIT:
			initialize();
			break;
		default:
			break;
		}
		return true;
	}

	private boolean popupTimer() {
		mPopupTime += PuyoConst.REDRAW_DURATION;
		if(mPopupTime >= PuyoConst.DEFAULT_POPUP_TIME) {
			mPopupTime = 0;
			return true;
		}
		return false;
	}
	/**
	 * get popup time
	 * @return popup time
	 */
	public long getPopupTime() { return mPopupTime; }
	/**
	 * animation is done?
	 * @return animation is done?
	 */
	private boolean removeAnimationDone() {
		return mAnimationDone;
	}
	private void startRemoveAnimation() {
		mAnimationDone = false;
	}
	/**
	 * set animation is done!
	 */
	public void setRemoveAnimationDone() {
		mAnimationDone = true;
	}
	// set mCellMap to be removed
	private void removeChain() {
		// mDellist holds the map's own PuyoCell objects obtained through getMapCell, so reset()
		// empties the board cells themselves.
		Iterator<PuyoCell> iter = mDellist.iterator();
		while(iter.hasNext()) {
			PuyoCell cell = iter.next();
			cell.reset();
		}
		mDellist.clear();
		addCell2Downlist();
	}
	@Deprecated
	public int getBonusScore() {
		return mMaxBonus;
	}
	@Deprecated
	public int getRemoveScore() { return mRemoveCount * 10; }
	// check whether have max-match puyo-block-cell? if it has, tag the mCellMap and store the downing-link-list
	private boolean checkChain() {
		// Breadth-first search from each seed in mDownlist. stack serves as the queue: index i
		// walks forward while neighbours are appended, and it is cleared after each group.
		// Direction bits in mConnected are 1 = x+1, 2 = y+1, 4 = x-1 and 8 = y-1.
		boolean ret = false;
		mMaxBonus = mRemoveCount = 0;
		Iterator<DowningCell> iter = mDownlist.iterator();
		while(iter.hasNext()) {
			DowningCell search = iter.next();
			int sum = 1;
			if(!visited[search.x()][search.y()]) {
				visited[search.x()][search.y()] = true;
				stack.add(search);
			} else continue;
			for(int i = 0; i < stack.size(); i++) {
				// pop
				DowningCell dcell = stack.get(i);
				PuyoCell cell = dcell.getCell();
				DowningCell pushCell;
				// x-1, y
				int x = dcell.x() - 1;
				int y = dcell.y();
				// visited is indexed without a bounds check. This relies on calculateConnected
				// setting a bit only toward a neighbour inside the map.
				if((cell.mConnected & PuyoConst.CONNECT_LEFT) != 0 && !visited[x][y]) {
					visited[x][y] = true;
					pushCell = new DowningCell(getMapCell(x, y), x, y);
					stack.add(pushCell);
					sum++;
				}
				// x+1, y
				x = dcell.x() + 1;
				y = dcell.y();
				if((cell.mConnected & PuyoConst.CONNECT_RIGHT) != 0 && !visited[x][y]) {
					visited[x][y] = true;
					pushCell = new DowningCell(getMapCell(x, y), x, y);
					stack.add(pushCell);
					sum++;
				}
				// x, y+1
				x = dcell.x();
				y = dcell.y() + 1;
				if((cell.mConnected & PuyoConst.CONNECT_BOTTOM) != 0 && !visited[x][y]) {
					visited[x][y] = true;
					pushCell = new DowningCell(getMapCell(x, y), x, y);
					stack.add(pushCell);
					sum++;
				}
				// x, y-1
				x = dcell.x();
				y = dcell.y() - 1;
				if((cell.mConnected & PuyoConst.CONNECT_TOP) != 0 && !visited[x][y]) {
					visited[x][y] = true;
					pushCell = new DowningCell(getMapCell(x, y), x, y);
					stack.add(pushCell);
					sum++;
				}
			}

			// mRemoveCount adds up every removed cell, but only the largest excess over
			// mDelChainNum among the groups counts toward the bonus.
			if(sum >= mDelChainNum) {
				mRemoveCount += sum;
				if(mMaxBonus < sum - mDelChainNum) mMaxBonus = sum - mDelChainNum;
				Iterator<DowningCell> siter = stack.iterator();
				while(siter.hasNext()) {
					DowningCell dcell = siter.next();
					PuyoCell cell = getMapCell(dcell.x(), dcell.y());
					cell.setState(PuyoConst.CELL_REMOVE);	// set-state
					cell.mConnected = PuyoConst.CONNECT_NONE;
					mDellist.add(cell);			// store it
				}
				ret = true;
				// record first pos
				mRensaPos.set(search.x()*PuyoConst.CELL_IMAGE_WIDTH, 
						search.y()*PuyoConst.CELL_IMAGE_HEIGHT);
			}
			stack.clear();
		}
		// Example with mDelChainNum 4. A first clear of a group of 4 gives bonus 0+1 = 1 and adds
		// 10*4*1 = 40. A third link (rensa 2) with a group of 5 gives 1+16 = 17 and adds 10*5*17 =
		// 850. Rensa 4 adds 32+32 = 64.
		if(mRemoveCount != 0) {
			if(mCurrRensa == 0) mMaxBonus += 1;
			else if(mCurrRensa == 1) mMaxBonus += 8;
			else if(mCurrRensa == 2) mMaxBonus += 16;
			else mMaxBonus += 32 + (mCurrRensa-3)*32;
			mScore += 10 * mRemoveCount * mMaxBonus;
		}
		// judge whether level changed?
		if(mFixedLevel == 0) {
			int preLevel = mLevel;
			// Thresholds are scanned from the top, so the highest one reached wins. A score of
			// 12000 passes 10000 at index 1 and gives level 3. Below 3000 the level stays as it
			// is. The colour count can only rise here.
			for(int i = mExpLevel.length - 1; i >= 0; i--) {
				if(mScore >= mExpLevel[i]) {
					mLevel = i + 2;
					break;
				}
			}
			if(preLevel != mLevel) {
				if(mLevel > 2) mLevelColorNum = PuyoConst.COLOR_NUM;
				mDefaultFalling = PuyoConst.DEFAULT_FALLING_TIME - (mLevel-1)*20;
			}
		}
		
		// Both mDownlist and visited must be empty before the next call.
		mDownlist.clear();
		for(int x = 0; x < PuyoConst.MAP_COLUMNS; x++) {
			for(int y = 0; y < PuyoConst.MAP_ROWS; y++) {
				visited[x][y] = false;
			}
		}
		return ret;
	}
	/**
	 * get next level's experience
	 * @return next level's experience
	 */
	public int getNextExp() {
		return mExpLevel[mLevel-1];
	}

	private int mTimePassed = 0;
	// downing-link-list auto-move
	private boolean checkOnBottom() {
		// An empty list means nothing is falling, so the chain check can run at once.
		if(mDownlist.isEmpty()) return true;
		
		mDowningTime -= PuyoConst.REDRAW_DURATION;
		mTimePassed += PuyoConst.REDRAW_DURATION;
		
		if(mDowningTime <= 0) {
			// the downing-link-list moves slower at first and faster later
			if(mTimePassed <= PuyoConst.REDRAW_DURATION * 2) {
				mDowningTime += PuyoConst.DEFAULT_DOWNING_TIME * 3;
			} else if(mTimePassed <= PuyoConst.REDRAW_DURATION * 5) {
				mDowningTime += PuyoConst.DEFAULT_DOWNING_TIME * 2;
			} else {
				mDowningTime += PuyoConst.DEFAULT_DOWNING_TIME;
			}
			
			Iterator<DowningCell> iter = mDownlist.iterator();
			boolean allinbottom = true;
			while(iter.hasNext()) {
				DowningCell dcell = iter.next();
				if(dcell.state() == PuyoConst.DOWNSTATE_STOP) continue;
				
				allinbottom = false;
				int x = dcell.x(), y = dcell.y();
				// The list holds each column bottom-up, so a lower cell is stopped and written
				// into the map before the cell above it is tested in the same step.
				PuyoCell cell = getMapCell(x, y+1);
				if(cell == null || cell.mColor != PuyoConst.COLOR_NONE) {
					dcell.stop();
					mCellMap[x][y].assign(dcell.getCell());
				} else {
					dcell.down();
				}
				
			}

			if(allinbottom) {
				// Restarting mTimePassed makes the next drop begin slowly again.
				mTimePassed = 0;
				mDownlist.clear();
				return true;
			}
			return false;
		}
		return false;
	}
	/**
	 * @return downing-link-list
	 */
	public Iterator<DowningCell> getDownlist() {
		return mDownlist.iterator();
	}
	// update the connection flags of every map-cell; connected cells go into the downing-link-list
	private void calculateConnected() {
		// Row 0 is never a starting cell here but is still read as a neighbour. Cells of
		// COLOR_BLACK are skipped. Any cell with a same-colour neighbour becomes a seed for checkChain. The
		// others only get stale bits cleared.
		for(int x = 0; x < PuyoConst.MAP_COLUMNS; x++) {
			for(int y = 1; y < PuyoConst.MAP_ROWS; y++) {
				PuyoCell cell = getMapCell(x, y);
				if(cell == null || cell.mColor == PuyoConst.COLOR_NONE ||
						cell.mColor == PuyoConst.COLOR_BLACK) continue;
				boolean dirty = false;
				boolean stateChanged = false;
				int state = 0;
				PuyoCell cell1 = getMapCell(x, y+1);
				if(cell1 != null && cell1.mColor == cell.mColor) {
					cell.connect(cell1, PuyoConst.CONNECT_BOTTOM, PuyoConst.CONNECT_TOP);
					dirty = true;
				} else {
					state = cell.mConnected & ~PuyoConst.CONNECT_BOTTOM;
					if(state != cell.mConnected) {
						stateChanged = true;
						cell.mConnected = state;
					}
				}
				cell1 = getMapCell(x, y-1);
				if(cell1 != null && cell1.mColor == cell.mColor) {
					cell.connect(cell1, PuyoConst.CONNECT_TOP, PuyoConst.CONNECT_BOTTOM);
					dirty = true;
				} else {
					state = cell.mConnected & ~PuyoConst.CONNECT_TOP;
					if(state != cell.mConnected) {
						stateChanged = true;
						cell.mConnected = state;
					}
				}
				cell1 = getMapCell(x-1, y);
				if(cell1 != null && cell1.mColor == cell.mColor) {
					cell.connect(cell1, PuyoConst.CONNECT_LEFT, PuyoConst.CONNECT_RIGHT);
					dirty = true;
				} else {
					state = cell.mConnected & ~PuyoConst.CONNECT_LEFT;
					if(state != cell.mConnected) {
						stateChanged = true;
						cell.mConnected = state;
					}
				}
				cell1 = getMapCell(x+1, y);
				if(cell1 != null && cell1.mColor == cell.mColor) {
					cell.connect(cell1, PuyoConst.CONNECT_RIGHT, PuyoConst.CONNECT_LEFT);
					dirty = true;
				} else {
					state = cell.mConnected & ~PuyoConst.CONNECT_RIGHT;
					if(state != cell.mConnected) {
						stateChanged = true;
						cell.mConnected = state;
					}
				}
				
				if(dirty) {
					DowningCell dcell = new DowningCell(cell, x, y);
					mDownlist.add(dcell);
				} else {
					cell.makeDirty(stateChanged);
				}
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// extra class define for others get puyo-block-cell from this player 				//
	//////////////////////////////////////////////////////////////////////////////////////
	/**
	 * downing-puyo-cell-block-cell
	 */
	public class DowningCell {
		private PuyoCell mCell = new PuyoCell();
		private int mDownState;
		private int mX, mY;
		
		public DowningCell() {}
		
		public DowningCell(DowningCell cell) {
			set(cell.getCell(), cell.x(), cell.y());
		}
		
		public DowningCell(PuyoCell cell, int _x, int _y) {
			mCell.assign(cell);
			mDownState = PuyoConst.DOWNSTATE_NONE;
			mX = _x;
			mY = _y;
		}
		
		public void set(PuyoCell cell, int _x, int _y) {
			mCell.assign(cell);
			mDownState = PuyoConst.DOWNSTATE_NONE;
			mX = _x;
			mY = _y;
		}
		
		public PuyoCell getCell() {
			return mCell;
		}
		
		public void down() {
			mY++;
		}
		/**
		 * show this down-cell's x-index
		 * @return x-index
		 */
		public int x() {
			return mX;
		}
		/**
		 * show this down-cell's y-index
		 * @return y-index
		 */
		public int y() {
			return mY;
		}
		
		public void stop() {
			// State 2 marks a settled cell, which checkOnBottom skips.
			mDownState = PuyoConst.DOWNSTATE_STOP;
		}		

		public int state() {
			return mDownState;
		}
	}
	
	/**
	 * get player's first cell x pos in index
	 * @return x1
	 */
	public int getX1() {
		return mCurrX;
	}
	/**
	 * get player's first cell y pos in index
	 * @return y1
	 */
	public int getY1() {
		return mCurrY;
	}
	/**
	 * get player's second pos in index (offset by x1)
	 * @return x2
	 */
	public int getX2() {
		return mCurrX + mOffsetX;
	}
	/**
	 * get player's second pos in index (offset by y1)
	 * @return y2
	 */
	public int getY2() {
		return mCurrY + mOffsetY;
	}
	/**
	 * get player's default falling time
	 * @return default falling time
	 */
	public long getDefaultFallingTime() { return mDefaultFalling; }
	/**
	 * get player's current count millisecond
	 * @return current count millisecond
	 */
	public long getFallingTime() { return mFallingTime; }
	/**
	 * get second puyo-cell-block-cell
	 * @return second puyo-cell-block-cell
	 */
	public PuyoCell[] getCellNext2() { return mCellNext2; }
	/**
	 * get player's score
	 * @return player's score
	 */
	public int getScore() {
		return mScore;
	}
	/**
	 * get player's rensa
	 * @return current rensa
	 */
	public int getRensa() {
		return mCurrRensa;
	}
	/**
	 * calculate current rensa's pos in point(x,y)
	 * @return pixel position of the last removed block's first cell
	 */
	public Point getRensaPos() { 
		return mRensaPos;
	}
}
