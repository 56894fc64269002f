/*
 * Shows the stored top scores as a ranked table and highlights the row that matches the score just
 * played and the saved player name. The caller passes the new score as an intent extra, and a
 * missing extra means the screen was opened from the menu, so the continue button is hidden. Saved
 * scores are read from preferences and passed through SecureUtils.decryption, then split into name
 * and score pairs. If nothing is stored or decoding fails, placeholder rows are shown. The menu
 * and quit buttons update the shared Engine before closing this activity.
 */
package com.eltavo.android.games.puyo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavo.android.engine.Engine;
import com.eltavo.android.utils.SecureUtils;

import java.util.ArrayList;

public class Top10Activity extends Activity
{      
    private Button                  mContinueButton;
    private Button                  mMenuButton;
    private Button                  mQuitButton;
    private TextView []             mTextViews;
    
    /**
     * One table row, holding a name and its score.
     */
    static class ScoreInfo
    {
        String mName;
        int    mScore;
        
        public ScoreInfo( String name, int score )
        {
            mName  = name;
            mScore = score;
        }
    };
    
    @Override
    protected void onCreate(Bundle bundle) 
    {
        super.onCreate(bundle);
        setContentView(R.layout.top10activity);
        
        setViews();
    }
    
    private void setViews()
    {
        // The default of -1 means no score was passed in.
        int newScore  = getIntent().getIntExtra( PuyoConst.PUYOGAME_PLAYER_SCORE, -1 );
        
        mContinueButton = (Button) findViewById( R.id.continue_button );
        mMenuButton     = (Button) findViewById( R.id.menu_button     );
        mQuitButton     = (Button) findViewById( R.id.quit_button     );
        
        // If newScore == -1, it means that this Activity invoked from Main menu.
        if (newScore == -1 )
        {
            mContinueButton.setVisibility( View.GONE );
        } 
        else
        {
            mContinueButton.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick(View v) 
                {
                    // Continue only closes this screen, returning to the activity underneath it.
                    finish();
                }
            });
        }
        
        mMenuButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
                // The stage is set on the shared Engine before closing, so the engine comes back
                // at the menu.
                Engine.instance().setGameStage( Engine.GAME_STAGE_MENU );
                finish();
            }
        });
        
        mQuitButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
                Engine.instance().finish();
                finish();
            }
        });
        
        ArrayList<ScoreInfo> scoreList = new ArrayList<ScoreInfo>();
        
        SharedPreferences pref      = getSharedPreferences( PuyoConst.PUYOGAME_PREFS_NAME, MODE_PRIVATE );        
        // Commas are removed because a comma separates the stored fields, so a name such as
        // "Al,ex" becomes "Alex" and can match its stored entry.
        String            username  = pref.getString( PuyoConst.PUYOGAME_PREFS_KEY_NAME, "Player" ).replace( ",", "" );
        String            encData   = pref.getString( PuyoConst.PUYOGAME_PREFS_DATA, "" );
        String            allScores = null;
        
        if (encData.equals(""))
            allScores = "";
        else
        {
            try 
            {
                // The decoded text is expected as alternating names and scores, e.g.
                // "Ann,500,Bob,300", which the loop turns into ("Ann",500) and ("Bob",300) by
                // stepping two values at a time.
                allScores = SecureUtils.decryption( getApplicationContext(), encData );
                String[]  values  = allScores.split( "," );
                int       valueCount = values.length;
                
                for (int i = 0 ; i < valueCount ; i += 2 ) 
                {                    
                    scoreList.add(new ScoreInfo(values[i], Integer.parseInt(values[i+1])));
                }               
            } 
            catch (Exception e)
            {
                // Any failure in decoding or parsing sets allScores to empty, so placeholder rows
                // are appended after whatever rows were already added.
                allScores = "";
                e.printStackTrace();
            }
        }
        
        if( allScores == null || allScores.equals(""))
        {
            // Fills the table with MAX_TOP_SIZE placeholder rows named "player" with score 0.
            for (int i = 0; i < PuyoConst.MAX_TOP_SIZE ; i++) 
                scoreList.add(new ScoreInfo("player", 0));
        }
  
        // MAX_TOP_SIZE means no row gets highlighted.
        int topPosition = PuyoConst.MAX_TOP_SIZE;
        
        for( int i = 0; i < PuyoConst.MAX_TOP_SIZE ; i++)
        {
            // Only the first row whose score and name both match is highlighted.
            if( newScore == scoreList.get(i).mScore && scoreList.get(i).mName.equals(username))
            {
                topPosition = i;
                break;
            }            
        }
        
        mTextViews = new TextView[PuyoConst.MAX_TOP_SIZE];
        
        for (int i = 0; i < PuyoConst.MAX_TOP_SIZE ;i++) 
        {
            // This relies on the ids from top01 onward being consecutive, one per row.
            mTextViews[i] = (TextView) findViewById(R.id.top01 + i);
            // Row 1 for Ann with 500 renders as "# 01(Ann       ):        500": the name is
            // left-aligned in 10 characters and the score is right-aligned in 10.
            mTextViews[i].setText(String.format("# %02d(%-10s): %10d", i+1, scoreList.get(i).mName, scoreList.get(i).mScore));
        }
        
        if( topPosition != PuyoConst.MAX_TOP_SIZE )
        {
            // A semi-transparent light blue background with alpha 180 marks the player's new
            // entry.
            mTextViews[topPosition].setBackgroundColor( Color.argb(180, 200, 200, 255));
        }
        
        scoreList.clear();
    }
}
