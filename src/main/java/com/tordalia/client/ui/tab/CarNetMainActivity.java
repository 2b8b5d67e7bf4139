/*
 * Main screen with four tabs: a nearby map, recent chats, contacts and settings. It also binds to
 * a local XMPP service. The service connection is built in onCreate, bound in each onResume and
 * unbound in onPause. On connect, the binder is wrapped in serviceAdapter and rosterCallback is
 * registered, so that roster and connection changes redraw the contacts tab. serviceAdapter stays
 * null until the first bind completes, which is why the helpers check it. An intent carrying a
 * username extra jumps to the contacts tab and can open an accept-or-reject subscription dialog.
 * The first tab can swap between its map and a list fragment.
 */
package com.tordalia.client.ui.tab;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.fragment.CarForPublicAMapFragment;
import com.tordalia.client.adapter.XMPPRosterServiceAdapter;
import com.tordalia.client.aidl.IXMPPRosterCallback;
import com.tordalia.client.aidl.IXMPPRosterService;
import com.tordalia.client.dialogs.AddRosterItemDialog;
import com.tordalia.client.service.XMPPService;
import com.tordalia.client.ui.activity.ChatRosterSearchActivity;
import com.tordalia.client.ui.fragment.MainNearByFragment;
import com.tordalia.client.ui.fragment.MainRostersFragment;
import com.tordalia.client.ui.fragment.MainSettingFragment;
import com.tordalia.client.ui.fragment.MainTimeMessageFragment;
import com.tordalia.client.ui.widget.ChatActionBar;
import com.tordalia.client.util.XMPPHelper;
import com.tordalia.oxygen.widget.OFAlertDialog;

public class CarNetMainActivity extends TabFragmentActivity {
    public static final String TAG = "MainActivity";
    /**
     * The action bar from the layout; each tab change resets it and sets its title.
     */
    private ChatActionBar mActionbar;
    /**
     * Built once in registerXMPPService and reused for every bind and unbind.
     */
    private ServiceConnection xmppServiceConnection;
    private Intent xmppServiceIntent;
    /**
     * Redraws the contacts tab when the service's roster or connection changes. The service runs in
     * this process and calls back on the main thread.
     */
    private IXMPPRosterCallback.Stub rosterCallback = new IXMPPRosterCallback.Stub() {
        @Override
        public void rosterChanged() {
            // The contacts tab is found by the tag at index 2 of maintabtag, the same tag it was
            // added under. The instanceof check skips the refresh while that fragment does not
            // exist.
            Fragment rosters = getSupportFragmentManager().findFragmentByTag(getResources().getStringArray(R.array.maintabtag)[2]);
            if (rosters instanceof MainRostersFragment) {
                ((MainRostersFragment) rosters).refresh();
            }
        }

        @Override
        public void connectionStatusChanged(int connectedState, String reason) {
            // Any connection state change is handled like a roster change, so the contacts tab
            // redraws with the new status.
            rosterChanged();
        }
    };
    /**
     * Extra keys are prefixed with the class name; showPresenceTip and showPresenceDialog read
     * them.
     */
    public static final String INTENT_EXTRA_USERNAME = CarNetMainActivity.class.getName() + ".user";
    public static final String INTENT_EXTRA_MESSAGE = CarNetMainActivity.class.getName() + ".authmsg";
    /**
     * When true, the intent only switches to the contacts tab without showing the subscription
     * dialog.
     */
    public static final String INTENT_EXTRA_SUBROSTER = CarNetMainActivity.class.getName() + ".sub";
    /**
     * Tag under which switchList adds the list fragment, and by which it finds that fragment
     * again.
     */
    public static final String LIST_TAG = "neabyList";
    /**
     * Null until onServiceConnected; it is not cleared on disconnect.
     */
    public XMPPRosterServiceAdapter serviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionbar = (ChatActionBar) findViewById(R.id.ofactionbar);

        setTitleLeftBtn();
        // The two arrays are indexed in parallel. The order of the addTab calls fixes the tab
        // indexes used elsewhere, where 2 is the contacts tab.
        String[] tabs = getResources().getStringArray(R.array.maintabs);
        String[] tabtag = getResources().getStringArray(R.array.maintabtag);
        addTab(tabtag[0], tabs[0], R.drawable.cxz_chat_tab_icon_nearby, R.drawable.cxz_chat_tab_icon_nearby, CarForPublicAMapFragment.class, null);
        addTab(tabtag[1], tabs[1], R.drawable.cxz_chat_tab_icon_chat, R.drawable.cxz_chat_tab_icon_chat, MainTimeMessageFragment.class, null);
        addTab(tabtag[2], tabs[2], R.drawable.cxz_chat_tab_icon_friend, R.drawable.cxz_chat_tab_icon_friend, MainRostersFragment.class, null);
        addTab(tabtag[3], tabs[3], R.drawable.cxz_chat_userimg_d, R.drawable.cxz_chat_userimg_d, MainSettingFragment.class, null);
       
        // Called after all tabs are added, so the setup covers all four.
        setup();
        setCurrentTab(0);
        // Only prepares the intent and connection; the actual bind happens in onResume.
        registerXMPPService();
        // The launching intent may carry a subscription request to show.
        showPresenceTip(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused, the new intent is checked in the same way.
        showPresenceTip(intent);
    }
    
    @Override
    public void TabOnChange(int index) {
        String[] tabs = getResources().getStringArray(R.array.maintabs);
        mActionbar.setTitles(tabs[index]);
        // The reset clears any right-hand button left by the previous tab before this tab installs
        // its own.
        mActionbar.reset();
        super.TabOnChange(index);
        // Only the contacts tab gets the add-contact button, which opens the search screen.
        if (index == 2) {
            mActionbar.setImgRightOnclickListener(R.drawable.cxz_chat_icon_useradd, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CarNetMainActivity.this, ChatRosterSearchActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    public ChatActionBar getChatActionBar() {
        return mActionbar;
    }


    /**
     * Creates the xmppService intent and the service connection used to bind to it.
     */
    private void registerXMPPService() {
        xmppServiceIntent = new Intent(this, XMPPService.class);

        /**
         * Defines the callbacks for service binding, passed to bindService()
         */
        xmppServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i(CarNetMainActivity.TAG, "called onServiceDisconnected()");

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i(CarNetMainActivity.TAG, "called onServiceConnected()");
                // asInterface turns the raw binder into the service interface, which the adapter
                // then wraps.
                serviceAdapter = new XMPPRosterServiceAdapter(IXMPPRosterService.Stub.asInterface(service));
                // Registered on every connect and unregistered in onPause, so callbacks arrive
                // only while the activity is resumed.
                serviceAdapter.registerUICallback(rosterCallback);
            }
        };
    }


	/**
	 * Toggles the first tab between the map and the nearby list. The outgoing fragment's tab
	 * listener is stopped first, and the incoming one's is started after the transaction is
	 * committed.
	 */
	public void switchList() {
        if (getCurrentTabInfo().fragment instanceof TabListener) {
            TabListener l = (TabListener) getCurrentTabInfo().fragment;
            l.onTabStop();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (getCurrentTabInfo().fragment instanceof CarForPublicAMapFragment) {
			// The list fragment is looked up by LIST_TAG, so a fragment created by an earlier
			// toggle is reused instead of duplicated.
			MainNearByFragment nearbyFragment = (MainNearByFragment) getSupportFragmentManager().findFragmentByTag(LIST_TAG);
            ft.hide(getCurrentTabInfo().fragment);
            if (null == nearbyFragment) {
				nearbyFragment = new MainNearByFragment();
				// Added to the tab content container under LIST_TAG, so the next toggle finds it.
				ft.add(getCotentViewId(), nearbyFragment, LIST_TAG);
            } else {
                ft.show(nearbyFragment);
            }
            // The tab now points at the list fragment, so the next call takes the else branch back
            // to the map.
            getCurrentTabInfo().fragment = nearbyFragment;
        } else {
            ft.hide(getCurrentTabInfo().fragment);
            // The map fragment is found by the tab's own tag, the one given to addTab.
            CarForPublicAMapFragment aMapFragment = (CarForPublicAMapFragment) getSupportFragmentManager().findFragmentByTag(getCurrentTabInfo().tag);
            ft.show(aMapFragment);
            getCurrentTabInfo().fragment = aMapFragment;
        }
        ft.commit();
        // Clears action bar buttons set by the fragment that was just hidden.
        mActionbar.reset();
        if (getCurrentTabInfo().fragment instanceof TabListener) {
            TabListener l = (TabListener) getCurrentTabInfo().fragment;
            l.onTabStart(this);
        }
    }

    private void setTitleLeftBtn() {
        mActionbar.setLeftOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void unbindXMPPService() {
        try {
            // unbindService throws IllegalArgumentException when nothing is bound, for example if
            // the activity pauses before a bind; the exception is caught and logged.
            unbindService(xmppServiceConnection);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Service wasn't bound!");
        }
    }

    private void bindXMPPService() {
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(xmppServiceIntent, xmppServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause that happens before the first connection.
        if (serviceAdapter != null)
            serviceAdapter.unregisterUICallback(rosterCallback);
        unbindXMPPService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindXMPPService();
    }

    /**
     * Returns true if this application's XMPP service is connected and
     * authenticated.
     * 
     * @return boolean, true if service is authenticated
     */
    public boolean isConnected() {
        // False while not yet bound, because serviceAdapter is null until onServiceConnected.
        return (serviceAdapter != null && serviceAdapter.isAuthenticated());
    }

    public boolean isConnecting() {
        return (serviceAdapter != null && serviceAdapter.getConnectionState() == XMPPService.CONNECTING);
    }

    /**
     * Either stops the xmppService and shuts off this app's connection to the
     * XMPP network, or starts the xmppService and attempts to connect to the
     * XMPP network.
     */
    public void toggleConnection() {
        // A connection counts as on while it is either authenticated or still connecting, so
        // toggling during a connect attempt turns it off.
        boolean oldState = isConnected() || isConnecting();
        // Stores the new state under "connstartup"; commit writes it synchronously before the
        // switch.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("connstartup", !oldState).commit();

        if (oldState) {
            // Disconnecting runs on a background thread, and the service is stopped after the
            // disconnect returns.
            new Thread() {
                @Override
                public void run() {
                    serviceAdapter.disconnect();
                    stopService(xmppServiceIntent);
                }
            }.start();
        } else {
            // false asks the service to log in to an existing account rather than create one.
            startConnection(false);
        }
    }

    public void startConnection(boolean create_account) {
        // The flag is passed to the service as an intent extra, and startService delivers it.
        xmppServiceIntent.putExtra("create_account", create_account);
        startService(xmppServiceIntent);
    }


    /**
     * Shows the dialog for adding a XMPP user to the roster, or a toast if
     * not authenticated yet.
     * 
     */
    public void addRoster() {
        // Adding a contact needs an authenticated connection; otherwise a toast asks the user to
        // log in first.
        if (serviceAdapter != null && serviceAdapter.isAuthenticated()) {
            new AddRosterItemDialog(this, serviceAdapter).show();
        } else {
            showToastNotification(R.string.Global_authenticate_first);
        }
    }

    public void removeRoster(final String user) {
        // If the service is not bound or not authenticated, nothing is removed.
        if (serviceAdapter != null && serviceAdapter.isAuthenticated()) {
            serviceAdapter.removeRosterItem(user);
        }
    }


    /**
     * Shows a short toast.
     * 
     */
    protected void showToastNotification(int message) {
        Toast tmptoast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        tmptoast.show();
    }

    private void showPresenceTip(Intent intent) {
        // Only intents with a username extra trigger this path; other intents leave the current
        // tab alone.
        if (intent.hasExtra(INTENT_EXTRA_USERNAME)) {
            boolean subroster = intent.getBooleanExtra(INTENT_EXTRA_SUBROSTER, false);
            // Switches to the contacts tab, index 2, before any dialog opens.
            setCurrentTab(2);
            if (!subroster) {
                showPresenceDialog(intent);
            }
        }
    }

    private void showPresenceDialog(Intent intent) {
        OFAlertDialog dialog = new OFAlertDialog(this);
        final String user = intent.getStringExtra(INTENT_EXTRA_USERNAME);
        dialog.setTitles(getString(R.string.presence_sub_title));
        String authmsg = intent.getStringExtra(CarNetMainActivity.INTENT_EXTRA_MESSAGE);
        StringBuffer sb = new StringBuffer();
        // Shows the user part of the jid instead of the full address.
        String name = XMPPHelper.getUserFromJid(user);
        sb.append(getString(R.string.presence_sub_msg, name));
        // An optional message from the requester is appended in parentheses, for example the
        // prompt followed by "(hi)".
        if (!TextUtils.isEmpty(authmsg)) {
            sb.append("(");
            sb.append(authmsg);
            sb.append(")");
        }
        dialog.setMessage(sb.toString());
        dialog.setPositiveButton(getString(R.string.receive));
        dialog.setPositiveButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Accepting answers the request for this user with a subscribed reply through the
                // service.
                serviceAdapter.requestSubcribedRosterItem(user);
            }
        });
        dialog.setNegativeButton(getString(R.string.reject));
        dialog.setNegativeButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rejecting answers with an unsubscribed reply for the same user.
                serviceAdapter.requestUnSubcribedRosterItem(user);
            }
        });
        dialog.show();
    }


}
