/*
 * Hosts the share flow for one workout. The workout id is read from the launch intent and passed
 * under the same key to a ShareChooseTypeFragment, which is placed without a back stack entry.
 */
package com.rallevan.body.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.rallevan.body.R;
import com.rallevan.body.fragment.share.ShareChooseTypeFragment;

public class ShareActivity extends BaseActivity {

    public static final String TAG_SHARE_WITH_PHOTO = "share_with_photo";
    public static final String TAG_WORKOUT_ID = "workout_id";
    public static final int REQUEST_SHARE = 111;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // The id is null if the launcher did not supply it, and it is passed on to the fragment
        // unchanged.
        String workoutId = getIntent().getStringExtra(TAG_WORKOUT_ID);

        showShareChooseFragment(workoutId);
    }

    private void showShareChooseFragment(String workoutId) {
        ShareChooseTypeFragment f = new ShareChooseTypeFragment();
        Bundle args = new Bundle();
        args.putString(TAG_WORKOUT_ID, workoutId);
        f.setArguments(args);
        // No back stack entry is added, so back leaves the activity instead of showing an empty
        // container.
        replaceFragmentWithoutBackStack(this, f, R.id.container_fragment, ShareChooseTypeFragment.class.getSimpleName());
    }

    /**
     * Launching through this method keeps the extra key in step with onCreate's read.
     */
    public static void start(Context context, String workoutId){
        Intent i = new Intent(context, ShareActivity.class);
        i.putExtra(TAG_WORKOUT_ID, workoutId);
        context.startActivity(i);
    }

}
