/*
 * Hosts MainNearByFragment by inflating a layout that has a content container and adding a new
 * instance of the fragment into it in onCreate.
 */
package com.tordalia.client.ui.activity;

import android.os.Bundle;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.client.ui.fragment.MainNearByFragment;

public class MainNearbyActivity extends BaseActivtiy
{
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_chat_fragment_layout);
        
        getSupportFragmentManager().beginTransaction().add(com.tordalia.vhr.R.id.content, new MainNearByFragment()).commit();
    }
    
}
