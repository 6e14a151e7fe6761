/*
 * Abstract base for full-screen word-list practice screens. preCreate reads the item list and
 * request code from the launching Intent, and findViews binds the shared player and recorder
 * views. initEvent sends taps on the repeat and next buttons to the subclass's repeatWord and
 * nextWord. Back presses go to goBack, and each resume reloads the per-user assessment flag.
 */
package com.caldario.epaper.modules.wordlist;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.ResourceIds;

import com.caldario.epaper.widget.RoundProgressBar;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.ui.BaseActivity;

import java.util.ArrayList;

public abstract class BaseWordlistActivity extends BaseActivity implements OnClickListener{
	protected boolean isAssess = true;
	protected int requestCode ;
	public ArrayList<Object> objList;
	
	protected RoundProgressBar progressBar;
	
	protected ImageView playImage;
	
	
	protected TextView repeatBtn;
	protected TextView nextWordBtn;
	protected ImageView recordImage;


	@Override
	protected void findViews() {
		progressBar = (RoundProgressBar) findViewById(ResourceIds.round_progress_bar);
		playImage = (ImageView)findViewById(ResourceIds.problemPlay);
		recordImage = (ImageView)findViewById(ResourceIds.img_micro_recording);
		repeatBtn = (TextView)findViewById(ResourceIds.repeat_btn);
		nextWordBtn = (TextView)findViewById(ResourceIds.next_word_btn);
	}
	@Override
	protected void init() {
		
	}

	@Override
	protected void initEvent() {
		// Relies on findViews having assigned repeatBtn and nextWordBtn; if either id is missing
		// from the layout, this throws.
		repeatBtn.setOnClickListener(this);
		nextWordBtn.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity closes only if goBack closes it.
		goBack();
	}
	public abstract void goBack();
	@Override
	public void onClick(View v) {
		if(v.getId() == ResourceIds.next_word_btn){
			nextWord();
		}else if(v.getId() == ResourceIds.repeat_btn){
			repeatWord();
		}
	}
	public abstract void nextWord();
	public abstract void repeatWord();
	@Override
	protected void onPause() {
	    super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The key includes the user id, so each user keeps a separate flag. It reads false when
		// never stored, which replaces the field's initial true.
		isAssess = CWSys.getSharedBoolean("SHARE_KEY_IS_ASSESS" + getUserInfoBase().getUserId(), false);
	}

	@Override
	protected void preCreate() {
		super.preCreate();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		Intent intent = getIntent();
		if(intent != null){
			objList = new ArrayList<Object>();
			// getSerializableExtra returns null when the extra is missing, so objList can be null;
			// requestCode falls back to -1.
			objList= (ArrayList<Object>) intent.getSerializableExtra("INTENT_FLAG_OBJ_LIST");
			requestCode = getIntent().getIntExtra("INTENT_FLAG_REQUEST_CODE_FROM", -1);
		}
	}
}
