/*
 * Shows the settings screen: account buttons chosen by whether a login token exists, the
 * smart-download toggle and the space its files use, subscription management, and logout. It owns
 * an ActivityCheckout that is started in onCreate, stopped in onDestroy and fed activity results
 * in between. Creating the purchase flow makes this activity the listener for purchase results
 * (onSuccess, onError), and the inventory request reports back through onLoaded. The two callbacks
 * share the upgrade frame, which is shown only while a monthly plan with known prices exists and
 * is hidden again once a purchase succeeds.
 */
package com.rallevan.body.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.dialog.SubscriptionDialog;
import com.rallevan.body.events.SubscriptionResponseEvent;
import com.rallevan.body.fragment.ChangePasswordFragment;
import com.rallevan.body.model.User;
import com.rallevan.body.util.Analytics;
import com.rallevan.body.util.BodySharedPreferences;
import com.rallevan.body.util.UIUtils;
import com.rallevan.body.worker.DownloadVideoWorker;

import java.io.File;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;
import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;

public class SettingActivity extends BaseActivity implements RequestListener<Purchase>, Inventory.Callback{

    @BindView(R.id.btn_sign_up)
    TextView btnSignUp;
    @BindView(R.id.layout_sign_in)
    ViewGroup btnSignIn;
    @BindView(R.id.btn_change_password)
    AppCompatTextView changePassword;
    @BindView(R.id.btn_log_out)
    AppCompatTextView btnLogout;
    @BindView(R.id.smart_download_clear_button)
    TextView smartDownloadClearButton;
    @BindView(R.id.smart_download_space_used)
    TextView smartDownloadSpaceUsed;
    @BindView(R.id.manage_subscription)
    TextView manageSubscriptionButton;
    @BindView(R.id.smart_download_toggle)
    ToggleButton smartDownloadToggle;
    /**
     * Built when the activity is constructed, but it does no billing work until start() is called
     * in onCreate; it must be stopped in onDestroy.
     */
    private final ActivityCheckout mCheckout = Checkout.forActivity(this, BodyApplication.getInstance().getBilling());
    @BindView(R.id.upgradeSubscriptionFrame)
    View upgradeSubscriptionFrame;
    @BindView(R.id.switchToYearlyButton)
    TextView switchToYearlyButton;
    @BindView(R.id.switchToYearlyDescription)
    TextView switchToYearlyDescription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // Order matters: the checkout has to be started before the purchase flow is created and
        // the inventory is queried.
        mCheckout.start();
        // Registers this activity as the RequestListener, so purchases started from
        // changeSubscription report to onSuccess and onError.
        mCheckout.createPurchaseFlow(this);
        loadInventory();

        // A non-null token counts as logged in, which swaps the sign-up and sign-in controls for
        // change-password and logout.
        if(BodyApplication.getInstance().getModel2().getUser().getToken() != null){
            btnSignIn.setVisibility(View.GONE);
            btnSignUp.setVisibility(View.GONE);
            changePassword.setVisibility(View.VISIBLE);
            btnLogout.setVisibility(View.VISIBLE);
        } else {
            btnSignUp.setVisibility(View.VISIBLE);
            btnSignIn.setVisibility(View.VISIBLE);
            changePassword.setVisibility(View.GONE);
            btnLogout.setVisibility(View.GONE);
        }

        // Size is read once here and refreshed only by the clear action; downloads made while the
        // screen is open are not reflected.
        long spaceUsed = DownloadVideoWorker.getFileSize();
        smartDownloadSpaceUsed.setText(humanReadableByteCountBin(spaceUsed));

        // The saved state is applied before the listener is attached, so opening the screen
        // neither logs an analytics event nor clears files.
        smartDownloadToggle.setChecked(BodySharedPreferences.getInstance().isSmartDownloadEnabled());
        smartDownloadToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Analytics.logEvent(isChecked ? Analytics.Event.smart_download_turned_on_settings : Analytics.Event.smart_download_turned_off_settings);
                BodySharedPreferences.getInstance().setSmartDownloadEnabled(isChecked);
                if(!isChecked) {
                    // Turning smart download off also clears the downloaded files
                    onSmartDownloadClearButton();
                }
            }
        });
    }

    /**
     * Requests both the current subscription purchases, used to detect a monthly plan, and the
     * details of every SKU in SubscriptionDialog.SKUS, used for prices; the result arrives in
     * onLoaded.
     */
    private void loadInventory() {

        final Inventory.Request request = Inventory.Request.create();
        request.loadPurchases("subs");
        request.loadSkus("subs", SubscriptionDialog.SKUS);
        mCheckout.loadInventory(request, SettingActivity.this);
    }

    @Override
    protected void onDestroy() {
        mCheckout.stop();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCheckout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(@Nonnull Purchase purchase) {
        // Pending or cancelled purchases are ignored, as are SKUs outside the known list.
        if (purchase.state != Purchase.State.PURCHASED) {
            return;
        }
        if(!SubscriptionDialog.SKUS.contains(purchase.sku)){
            return;
        }
        // Any known SKU other than "monthly" is logged as a yearly subscription.
        if(purchase.sku.equals("monthly")){
            Analytics.logEvent(Analytics.Event.month_subscription);
        } else {
            Analytics.logEvent(Analytics.Event.year_subscription);
        }
        User user = BodyApplication.getInstance().getModel2().getUser();
        user.setPremium(true);
        BodyApplication.getInstance().getModel2().setUser(user);

        // Hiding the upgrade offer and posting the event lets other screens react to premium
        // status without reloading the inventory.
        upgradeSubscriptionFrame.setVisibility(View.GONE);
        EventBus.getDefault().post(new SubscriptionResponseEvent(true));
    }

    @Override
    public void onError(int response, @Nonnull Exception e) {}

    /**
     * Decides whether to offer the monthly-to-yearly switch. The offer is shown only when the user
     * holds a "monthly" purchase and both the "monthly" and "yearly" prices are known.
     */
    @Override
    public void onLoaded(@Nonnull Inventory.Products products) {
        final Inventory.Product product = products.get("subs");
        boolean showYearlyUpgrade = false;
        for (Purchase purchase : product.getPurchases()) {
            if ("monthly".equals(purchase.sku)) {
                showYearlyUpgrade = true;
                break;
            }
        }
        if(showYearlyUpgrade){
            upgradeSubscriptionFrame.setVisibility(View.VISIBLE);
            Inventory.Product subs = products.get("subs");
            // Prices that are already stored are merged with those just loaded, keyed by SKU code,
            // so a SKU that is missing from this load keeps its earlier price.
            HashMap<String,String> pricesMap =  BodyApplication.getInstance().getModel2().getPricesMap();
            if(pricesMap == null){
                pricesMap = new HashMap<>();
            }
            for (Sku sku : subs.getSkus()) {
                pricesMap.put(sku.id.code, sku.price);
            }
            BodyApplication.getInstance().getModel2().setPricesMap(pricesMap);
            String monthlyString = pricesMap.get("monthly");
            String yearlyString = pricesMap.get("yearly");
            // If either price is missing the labels cannot be filled, so the frame that was just
            // made visible is hidden again.
            if(!TextUtils.isEmpty(monthlyString) && !TextUtils.isEmpty(yearlyString)){
                switchToYearlyButton.setText(getString(R.string.switch_to_annual, yearlyString));
                switchToYearlyDescription.setText(getString(R.string.yearly_description, monthlyString));
            } else {
                upgradeSubscriptionFrame.setVisibility(View.GONE);
            }
        } else {
            upgradeSubscriptionFrame.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.switchToYearlyButton)
    void onSwitchToYearlyButton() {
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@Nonnull BillingRequests requests) {
                requests.changeSubscription(Collections.singletonList("monthly"), "yearly", null, mCheckout.getPurchaseFlow());
            }
        });
    }

    @OnClick(R.id.smart_download_clear_button)
    void onSmartDownloadClearButton(){
        DownloadVideoWorker.clearFiles();
        smartDownloadSpaceUsed.setText(humanReadableByteCountBin(DownloadVideoWorker.getFileSize()));
    }

    @OnClick(R.id.manage_subscription)
    void onManageSubscriptionClick() {
        // Any exception when opening the store's subscription page, such as no app handling the
        // link, is printed and ignored so the screen stays open.
        try{
            Intent it = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions"));
            startActivity(it);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Formats a byte count with binary units and one decimal. For example, 500 bytes gives "500
     * B". Negative counts keep their sign.
     */
    public static String humanReadableByteCountBin(long bytes) {
        // Math.abs(Long.MIN_VALUE) would overflow and stay negative, so that one value is mapped
        // to Long.MAX_VALUE.
        long absB = bytes == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(bytes);
        if (absB < 1024) {
            return bytes + " B";
        }
        long value = absB;
        // The iterator starts on 'K'. Each loop pass divides value by 1024 and moves to the next
        // unit letter, and the final division by 1024.0 brings value into the unit that is shown.
        CharacterIterator ci = new StringCharacterIterator("KMGTPE");
        for (int i = 40; i >= 0 && absB > 0xfffccccccccccccL >> i; i -= 10) {
            value >>= 10;
            ci.next();
        }
        // Restores the sign that was removed for the magnitude tests.
        value *= Long.signum(bytes);
        return String.format(Locale.US,"%.1f %cB", value / 1024.0, ci.current());
    }

    @OnClick(R.id.btn_back)
    void back(){
        onBackPressed();
    }

    @OnClick(R.id.leave_feedback)
    void leaveFeedback(){
        UIUtils.openFeedbackForm(this);
    }

    @OnClick(R.id.btn_sign_up)
    void signUp(){
        SignUpActivity.startWithStack(this);
    }

    @OnClick(R.id.layout_sign_in)
    void signIn(){
        LoginActivity.startWithStack(this);
    }

    @OnClick(R.id.btn_change_password)
    void onChangePassword(){
        replaceFragmentWithBackStack(this,
                new ChangePasswordFragment(),
                R.id.container_fragment,
                ChangePasswordFragment.class.getSimpleName());
    }

    @OnClick(R.id.btn_log_out)
    void onLogout(){
        logout();
    }

    /**
     * Clears local data first, then opens the login screen and finishes this one, so back does not
     * return to settings as a logged-out user.
     */
    private void logout(){
        removeUseData();
        LoginActivity.start(this);
        finish();
    }

    private void removeUseData() {
        clearCache(this);

        BodyApplication.getInstance().getModel2().clearUserData();
    }

    private void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the tree depth first, because a directory can only be deleted once it is empty. A null
     * dir is ignored.
     */
    private boolean deleteDir(File dir) {
        if (dir != null) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                if (children != null) {
                    for (String aChildren : children) {
                        deleteDir(new File(dir, aChildren));
                    }
                }
                dir.delete();
            } else if (dir.isFile()) {
                return dir.delete();
            }
        }

        return false;
    }

}
