/*
 * Turns any broadcast it receives into a ShareChooserDialogEvent posted on the default EventBus.
 * It logs the call and ignores the intent's action and extras.
 */
package com.rallevan.body.fragment.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallevan.body.events.ShareChooserDialogEvent;

import org.greenrobot.eventbus.EventBus;

public class ShareReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {

    Log.i("Receiver: ", "onReceive");
    EventBus.getDefault().post(new ShareChooserDialogEvent());
  }
}
