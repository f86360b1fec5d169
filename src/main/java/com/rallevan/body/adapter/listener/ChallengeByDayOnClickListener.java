/*
 * Callback that receives the number of the day a user clicked.
 */
package com.rallevan.body.adapter.listener;

public interface ChallengeByDayOnClickListener {

    void onChallengeByDayClick(int dayNumber);

}
