/*
 * Runs one Puyo game session on the engine's stage lifecycle: onLoading builds the board and
 * renderer, then onStart reads the saved settings, installs key input and schedules the opening
 * timer. Drawing shows the opening effect while that timer runs, and onUpdateAfterLoaded drives
 * board and renderer only after it ends. When the board reports STATE_STOPPED, the score is merged
 * into an encrypted top list in shared preferences and the over timer is scheduled. over then
 * starts Top10Activity, and returning from it in STATE_WAIT_RESTART makes onResume rerun onStart
 * for a new game.
 */
package com.eltavo.android.games.puyo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import com.eltavo.android.engine.Engine;
import com.eltavo.android.engine.Scheduler;
import com.eltavo.android.handler.InputHandler;
import com.eltavo.android.stage.GameStage;
import com.eltavo.android.utils.GameControl;
import com.eltavo.android.utils.SecureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PuyoGameStage extends GameStage
{
	private PuyoGameBoard 			mBoard = null;
	private PuyoGameRenderer 		mRenderer = null;
	private boolean 				mUseVK = true;
	/**
	 * Bubble shape setting last applied to the board, kept so onStart reloads bubble assets only
	 * when the saved setting has changed.
	 */
	private boolean					mShapeMode = false;
	/**
	 * The names given to these two timers match the public methods opening(long) and over(long)
	 * below.
	 */
	private Scheduler.Timer 		mOpeningSchedule = new Scheduler.Timer( this, "opening", 1200, true );
	private Scheduler.Timer 		mOverSchedule = new Scheduler.Timer( this, "over", 1000, true );
	
	//////////////////////////////////////////////////////////////////////////
	static class ScoreInfo
	{
		String mName;
		int mScore;
		
		public ScoreInfo( String name, int score )
		{
			mName = name;
			mScore = score;		
		}
	}
	/**
	 * Sorts by ascending score; Collections.sort is stable, so entries with equal scores keep
	 * their insertion order.
	 */
	private static final Comparator<? super ScoreInfo> comparator = new Comparator<ScoreInfo>() 
	{
		@Override
		public int compare(ScoreInfo arg0, ScoreInfo arg1) 
		{
			return ( arg0.mScore > arg1.mScore )? 1: ( arg0.mScore < arg1.mScore )? -1: 0; 
		}
	};
	//////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onDrawAfterLoaded( Canvas canvas )
	{
		if( !mOpeningSchedule.isAlive() )
		{
			mRenderer.drawFrame( canvas );
		}
		else
		{
			//----- draw opening effect -----//
			mRenderer.drawOpening( canvas, mOpeningSchedule.elapsed() );
		}
	}

	@Override
	public void release()
	{
		if( mBoard != null )
		{
			mBoard.release();
			mBoard = null;
		}
		
		if( mRenderer != null )
		{
			mRenderer.release();
			mRenderer = null;
		}
		
		super.release();
	}
	
	//////////////////////////////////////////////////////////////////////////////
	private void resetStage()
	{
		if( mUseVK )
		{
			// Virtual keys are set up but stay disabled until opening() enables them.
			mEngine.useVirtualKey();
			mEngine.enableVirtualKey(false);
		}
		mOverSchedule.reset();
		
		mOpeningSchedule.reset();
		mEngine.schedule( mOpeningSchedule );
	}
	
	public void opening( long t )
	{
		if( mUseVK )
		{
			mEngine.enableVirtualKey(true);
		}
		
		mBoard.startGame();
	}
	
	public void over( long t )
	{
		mBoard.setState( PuyoGameBoard.STATE_WAIT_RESTART );
		
		if( Engine.isWVGA() )
			mEngine.showAdView(View.GONE);
		
		/// Get Score
		int newScore = mBoard.getPlayer1().getScore();
		
		/// Call Top10Activity Class
		Intent intent = new Intent( mEngine.getApplicationContext(), Top10Activity.class );
		intent.putExtra( PuyoConst.PUYOGAME_PLAYER_SCORE, newScore );
		mEngine.getActivity().startActivity(intent);
	}
	
	@Override
	protected void onLoading()
	{
		mBoard = new PuyoGameBoard();
		SharedPreferences prefs = mEngine.getActivity().getSharedPreferences( PuyoConst.PUYOGAME_PREFS_NAME, Activity.MODE_PRIVATE );
		// Only the stored string "1" turns shape mode on; the default "0" and any other value
		// leave it off.
		mShapeMode = prefs.getString( PuyoConst.PUYOGAME_PREFS_KEY_BUBBLE_TYPE, "0" ).equals( "1" );
		mBoard.setShapeMode( mShapeMode );
		
		mRenderer = new PuyoGameRenderer( mBoard );
		mRenderer.loadGameAsset();
	}
	
	@Override
	public void onStart()
	{
		mEngine.setFps( 35 );
		
		if( Engine.isWVGA() )
			mEngine.showAdView(View.VISIBLE);
		
		SharedPreferences prefs = mEngine.getActivity().getSharedPreferences( PuyoConst.PUYOGAME_PREFS_NAME, Activity.MODE_PRIVATE );
		String linkNum = prefs.getString( PuyoConst.PUYOGAME_PREFS_KEY_LINKED, "4" );
		String dropSpeed = prefs.getString( PuyoConst.PUYOGAME_PREFS_KEY_SPEED, "0" );
		String userName = prefs.getString( PuyoConst.PUYOGAME_PREFS_KEY_NAME, "Player" );
		boolean shapeMode = prefs.getString( PuyoConst.PUYOGAME_PREFS_KEY_BUBBLE_TYPE, "0" ).equals( "1" );

		if( mShapeMode != shapeMode )
		{
			mBoard.setShapeMode( shapeMode );
			mShapeMode = shapeMode;
			mRenderer.loadBubbleAsset();
		}
		
		mUseVK = prefs.getBoolean( PuyoConst.PUYOGAME_PREFS_KEY_USEVK, true );

		// Integer.parseInt throws if a saved link count or speed is not a plain integer.
		mBoard.initBoard(userName, Integer.parseInt(linkNum), Integer.parseInt(dropSpeed) );
		
		mEngine.setInputHandler(new InputHandler(){
			@Override
			public void onKeyDown(int keyCode, KeyEvent event){
				// Every pressed key is forwarded; MENU also toggles pause.
				GameControl.onKey(keyCode);
				if( keyCode == KeyEvent.KEYCODE_MENU )
				{
					doGamePause();
				}
			}
			@Override
			public void onKeyUp(int keyCode, KeyEvent event){
				// Sending KEYCODE_UNKNOWN clears the held key.
				GameControl.onKey(KeyEvent.KEYCODE_UNKNOWN);
			}
		});
		
		resetStage();
	}
	
	private void doGamePause()
	{
		// Toggles on each MENU press; the frame rate drops to 10 while paused and returns to 35,
		// and the earlier board state comes back through restoreState.
		if( mBoard.state() != PuyoGameBoard.STATE_PAUSED )	// pause game
		{
			mEngine.setFps( 10 );
			GameControl.setOnPause( true );
			mBoard.setState( PuyoGameBoard.STATE_PAUSED );
		}
		else	// unpause game
		{
			mEngine.setFps( 35 );
			GameControl.setOnPause( false );
			mBoard.restoreState();
		}
	}
	
	@Override
	public void onUpdateAfterLoaded()
	{
		// The board stays frozen while the opening timer runs, matching the opening effect drawn
		// in onDrawAfterLoaded.
		if( mNotify && !mOpeningSchedule.isAlive() )
		{
			mBoard.onUpdate();
			mRenderer.onUpdate();
			
			if( mBoard.state() == PuyoGameBoard.STATE_STOPPED )
			{
				// Moving off STATE_STOPPED right away makes this branch run only once, so the score
				// is saved and the over timer is scheduled a single time.
				mBoard.setState( PuyoGameBoard.STATE_GAME_OVER );
				
				/// Get Score
				int newScore = mBoard.getPlayer1().getScore();
				addScore( newScore );
				mEngine.schedule( mOverSchedule );
			}
			else if( mBoard.state() == PuyoGameBoard.STATE_PAUSED )	// pause game
			{
			}
		}
	}
	
	@Override
	public void onResume()
	{
		// STATE_WAIT_RESTART is set only in over(), after Top10Activity has been started. Coming
		// back from it reruns onStart to begin a fresh game.
		if( mBoard.state() == PuyoGameBoard.STATE_WAIT_RESTART )
		{
			/// reload activity
			onStart();
		}
		
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		// pause game
		if( mBoard.state() < PuyoGameBoard.STATE_PAUSED )
		{
			mBoard.setState( PuyoGameBoard.STATE_PAUSED );
		}
	}
	
	private void addScore( int newScore )
	{
		/// load user data //////////////////////////////////////////////////////////
		String score = null;
		ArrayList<ScoreInfo> list = new ArrayList<ScoreInfo>();
		SharedPreferences userData = mEngine.getActivity().getSharedPreferences( PuyoConst.PUYOGAME_PREFS_NAME, Activity.MODE_PRIVATE );
		String data = userData.getString( PuyoConst.PUYOGAME_PREFS_DATA, "" );
		if( !data.equals("") )
		{
			try 
			{
				score = SecureUtils.decryption( mEngine.getApplicationContext(), data );
				
				// Saved text alternates name and score, each followed by a comma, as in
				// "A,300,B,200,"; split drops the trailing empty field, so entries come in pairs.
				String[] tmp = score.split(",");
				for( int i = 0, iEnd = tmp.length; i < iEnd; i+=2 )
				{
					list.add( new ScoreInfo( tmp[i], Integer.parseInt(tmp[i+1]) ) );
				}
			} 
			catch (Exception e) 
			{
				score = "";
				e.printStackTrace();
			}
		}
		
		// With no saved data, or after decryption or parsing threw, the list is seeded with
		// MAX_TOP_SIZE zero-score entries named "player".
		if( score == null || score.equals("") )
		{
			for( int i = 0; i < PuyoConst.MAX_TOP_SIZE; ++i )
				list.add( new ScoreInfo( "player", 0 ) );
		}
		
		/// Compare Score
		list.add( new ScoreInfo( mBoard.getPlayer1().name(), newScore ) );
		
		// The new entry was added last, so on a tie the stable sort places it above the older
		// equal score.
		Collections.sort( list, comparator );
		
		// Index 0 is the lowest and is dropped, so the new score qualifies if it is not the
		// lowest. Stored 100,200,300 plus new 150 sorts to 100,150,200,300; 150 >= 150, so
		// 300,200,150 is saved. A new 50 sorts to 50,100,200,300; 50 < 100, so nothing is written.
		if( newScore >= list.get(1).mScore )
		{
			/// Save Data ///////////////////////////////////////////////////////////////
			String newData = new String();
			// Writes from highest down to index 1, so the saved table keeps its size and is
			// ordered best first.
			for( int i = list.size()-1; i > 0; --i )
			{
				newData += list.get(i).mName + "," + list.get(i).mScore + ",";
			}
			
			try 
			{
				// If encryption throws, data still holds the string read earlier, so the old table
				// is written back.
				data = SecureUtils.encryption( mEngine.getApplicationContext(), newData );
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			SharedPreferences.Editor editor = userData.edit();
			
			editor.putString( PuyoConst.PUYOGAME_PREFS_DATA, data );
			editor.commit();
		}
		
		
		list.clear();
	}
}
