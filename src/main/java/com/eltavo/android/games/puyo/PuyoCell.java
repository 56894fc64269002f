/*
 * Holds one board cell: a color index, a bitmask of the neighbours it is joined to, a state code
 * and a dirty flag. connect sets bits on both cells of a pair and marks both dirty. isDirty reads
 * the flag and clears it in the same call.
 */
package com.eltavo.android.games.puyo;

public class PuyoCell {
	public int mColor;
	public int mConnected;
	public int mState;
	public boolean mIsDirty;
	
	public PuyoCell() {
		mColor = PuyoConst.COLOR_NONE;
		mConnected = PuyoConst.CONNECT_NONE;
		mState = PuyoConst.CELL_NORMAL;
		mIsDirty = false;
	}
	/**
	 * mState is not set here, so it keeps Java's default of 0, which equals CELL_NORMAL.
	 */
	public PuyoCell(int color, int connect) {
		mColor = color;
		mConnected = connect;
		mIsDirty = false;
	}
	
	public PuyoCell(PuyoCell cell) {
		mColor = cell.mColor;
		mConnected = cell.mConnected;
		mState = cell.mState;
		mIsDirty = cell.mIsDirty;
	}
	
	/**
	 * Bits are ORed in rather than assigned, so links already made to other neighbours are kept.
	 */
	public void connect(PuyoCell before, int myconnect, int beforeConnect) {
		mConnected |= myconnect;
		before.mConnected |= beforeConnect;
		mIsDirty = true;
		before.makeDirty();
	}
	
	public void getNew() {
		mColor = (int)(Math.random() * PuyoConst.COLOR_NUM);
	}
	
	public void getNew(int colors) {
		mColor = (int)(Math.random() * colors);
	}
	
	/**
	 * A second call returns false until something marks the cell dirty again.
	 */
	public boolean isDirty() {
		boolean dirty = mIsDirty;
		mIsDirty = false;
		return dirty;
	}
	
	public void reset() {
		mColor = PuyoConst.COLOR_NONE;
		mConnected = PuyoConst.CONNECT_NONE;
		mState = PuyoConst.CELL_NORMAL;
		mIsDirty = false;
	}
	
	public void makeDirty() {
		mIsDirty = true;
	}

	public void makeDirty(boolean b) {
		mIsDirty = b;
	}
	
	public void assign(PuyoCell cell) {
		mColor = cell.mColor;
		mConnected = cell.mConnected;
		mIsDirty = true;
	}
	
	public int state() {
		return mState;
	}
	
	public void setState(int state) {
		mState = state;
	}
	public boolean availiable() {
		return (mColor != PuyoConst.COLOR_NONE);
	}
}
