package com.tordalia.roadlens;

import android.os.Bundle;
import android.view.MenuItem;

import com.tordalia.roadlens.fragment.ViewPagerDetailFragment;

import java.io.Serializable;

public class VideoActivity extends ShareActivity {
	ViewPagerDetailFragment frag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_video);
		String title = getIntent().getStringExtra("TITLE");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(title);
		Serializable data = getIntent().getSerializableExtra("DATA");
		if (savedInstanceState != null) {
			frag = (ViewPagerDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content);
		}
		if (frag == null) {
			frag = new ViewPagerDetailFragment();
			frag.setSerializable(data);
			// on recreation the restored detail fragment is reused instead of a fresh one.
			getSupportFragmentManager().beginTransaction().replace(R.id.content, frag).commit();
		} else {
			frag.isDeletePhoto = savedInstanceState.getBoolean("DELETED");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// the restored fragment is a new instance: the delete flag travels in the saved state.
		outState.putBoolean("DELETED", frag != null && frag.isDeletePhoto);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean val = super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case android.R.id.home:
		    // Result code 1000 tells the caller a photo was deleted; it must be set before finish
		    // so the caller receives it.
		    if (frag!=null&&frag.isDeletePhoto) {
		        setResult(1000);
            }
		    finish();
			val = true;
			break;
		default:
			break;
		}
		return val;
	}
	
	@Override
	public void onBackPressed() {
	    // the result must be set before super.onBackPressed() finishes the activity
	    if (frag!=null&&frag.isDeletePhoto) {
	        setResult(1000);
        }
	    super.onBackPressed();
	    finish();
	}
}
