/*
 * Constants shared by the game: the debug switch and log tag, cell image size, key codes, board
 * size, color indices, the neighbour-link bitmask, cell and drop states, timing values and
 * preference names. Most are final. The cell size and timing values are plain statics, and the
 * renderer overwrites the cell size from resources while loading.
 */
package com.eltavo.android.games.puyo;

public class PuyoConst {
	public static final boolean DEBUG = true; // if true , the debug info output
	public static final String TAG = "PuyoGame"; 
	
	/**
	 * Not final: loadBubbleAsset overwrites both from the bubble_dimension resource, so code that
	 * reads them before that sees 32.
	 */
	public static int CELL_IMAGE_WIDTH  = 32;
	public static int CELL_IMAGE_HEIGHT = 32;
	
	public static final int MSG_REFRESH         = 1;

	public static final int MAX_TOP_SIZE = 10;
	
	/**
	 * KEY_NONE is zero, so an int field that was never set reads as no key.
	 */
	public static final int KEY_NONE  = 0;
	public static final int KEY_DOWN  = 1;
	public static final int KEY_LEFT  = 2;
	public static final int KEY_RIGHT = 3;
	public static final int KEY_TURN  = 4;
	public static final int KEY_PAUSE  = 5;
	/**
	 * The map's first index is the column (x) and its second the row (y), so the board is 6 cells
	 * wide and 14 tall on screen.
	 */
	public static final int MAP_COLUMNS = 6;
	public static final int MAP_ROWS = 14;
	/**
	 * Colors 0 to 4 are the ones getNew picks. The renderer sizes its sprite arrays to COLOR_NUM +
	 * 1 and keeps the flash image at index COLOR_NUM. COLOR_NONE sits above every index, and
	 * availiable() tests for it to find an empty cell.
	 */
	public static final int COLOR_NUM   = 5;
	public static final int COLOR_RED   = 0;
	public static final int COLOR_BLUE  = 1;
	public static final int COLOR_YELLOW= 2;
	public static final int COLOR_GREEN = 3;
	public static final int COLOR_AMETHYST = 4;
	public static final int COLOR_BLACK = 5;
	public static final int COLOR_TOTAL = 6;
	public static final int COLOR_NONE  = 99;
	
	public static int REDRAW_DURATION = 10; // mSec
	
	/********************************************************
	 ******************************************************** 
	 ******************************************************** 
	 *** 
	 *** The cell has connected information...like bitmap
	 *** 001: Connected with right cell
	 *** 010: Connected with bottom cell
	 *** 100: Connected with left cell
	 *** 1000: Connected with top cell
	 *** 
	 ********************************************************
	 ********************************************************
	 ********************************************************/
	public static final int CONNECT_NONE  = 0;
	/**
	 * The values are distinct powers of two, so they OR together without clashing: a cell joined
	 * to its right and bottom neighbours holds 1 | 2 = 3.
	 */
	public static final int CONNECT_RIGHT = 1;
	public static final int CONNECT_BOTTOM= 2;
	public static final int CONNECT_LEFT  = 4;
	public static final int CONNECT_TOP   = 8;

	/**
	 * The renderer draws CELL_NORMAL and CELL_REMOVE cells, draws nothing for CELL_ANIMATION, and
	 * has no case for the other states.
	 */
	public static final int CELL_NORMAL = 0;
	public static final int CELL_BOTTOM = 1;
	public static final int CELL_ANIMATION = 2;
	public static final int CELL_STOP   = 3;
	public static final int CELL_REMOVE = 4;
	public static final int CELL_REMOVE_ANIMATION = 5;
	
	public static final int DOWNSTATE_NONE   = 0;
	public static final int DOWNSTATE_DOWNING= 1;
	public static final int DOWNSTATE_STOP   = 2;
	
	// game timing values
	public static int DEFAULT_FALLING_TIME = 120;
	/**
	 * DEFAULT_DEL_TIME is the blink length given to each remove sprite. DEFAULT_POPUP_TIME scales
	 * how far the next pieces are lifted.
	 */
	public static int DEFAULT_DEL_TIME     = 320;
	public static int DEFAULT_DOWNING_TIME = 10;
	public static int DEFAULT_POPUP_TIME   = 120;
	/**
	 * The renderer divides Engine.getTime() by this value, and the flash image shows only when the
	 * result is even.
	 */
	public static long DEFAULT_FLASH_TIME  = 240000000;
	public static final int RESTART_DELAY = 1000; // ms
	
	/**
	 * Names of the preferences file and its keys. Renaming any of them means values stored under
	 * the old name are no longer found.
	 */
	public static final String PUYOGAME_PREFS_NAME = "com.eltavo.android.games.puyo_preferences";
	public static final String PUYOGAME_PREFS_DATA = "userdata";
	public static final String PUYOGAME_PLAYER_SCORE = "score";

	public static final String PUYOGAME_PREFS_KEY_LINKED = "listLinkPref";
	public static final String PUYOGAME_PREFS_KEY_SPEED = "listSpeedPref";
	public static final String PUYOGAME_PREFS_KEY_BUBBLE_TYPE = "listBubblePref";
	public static final String PUYOGAME_PREFS_KEY_USEVK = "useVirtualKey";	
	public static final String PUYOGAME_PREFS_KEY_NAME = "editUserName";	
}
