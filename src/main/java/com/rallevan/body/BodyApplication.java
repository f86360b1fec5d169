/*
 * Sets up the process-wide state once in onCreate and hands it out through getInstance(), which
 * returns null until onCreate has run. It restores the legacy and the current data model from disk
 * and, while the current one reports it is not migrated, migrates the legacy data into it. It then
 * installs the saved content and creates billing, push-notification handling, analytics, the UPnP
 * controller and the video download worker. The badge model is built lazily, and which badges are
 * awarded is read from the current model's user data, not from the badge model.
 */
package com.rallevan.body;

import android.app.Application;

import com.rallevan.body.api.ContentEndpoint;
import com.rallevan.body.billing.MyPurchaseVerifier;
import com.rallevan.body.casting.Factory;
import com.rallevan.body.casting.IUpnpServiceController;
import com.rallevan.body.model.AppConfiguration;
import com.rallevan.body.model.Content;
import com.rallevan.body.model.DataModel;
import com.rallevan.body.model.User;
import com.rallevan.body.model.badges.Badge;
import com.rallevan.body.model.badges.BadgeInfo;
import com.rallevan.body.model.badges.BadgeModel;
import com.rallevan.body.model2.DataModel2;
import com.rallevan.body.notifications.BodyNotificationOpenHandler;
import com.rallevan.body.worker.DownloadVideoWorker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.PurchaseVerifier;

/**
 * Application-wide state: the models restored from disk, the content, billing, analytics and the
 * UPnP controller. The instance is set first in onCreate, before anything reads it.
 */
public class BodyApplication extends Application {

    /**
     * ARGB colour int; the leading 0xFF alpha byte makes it fully opaque.
     */
    public static final int COLOR_TEXT_GREY_VERY_LIGHT = 0xFFE0E0E0;

    /**
     * Process-wide singleton, assigned in onCreate and never cleared.
     */
    private static BodyApplication instance;

    private DataModel model;
    private DataModel2 model2;
    private Content content;
    /**
     * Starts false; onCreate installs the saved content without setting it, so it turns true only
     * when a caller marks content as loaded.
     */
    private boolean contentLoaded;
    /**
     * Starts as a default instance, so readers get a non-null value until setAppConfiguration
     * replaces it.
     */
    private AppConfiguration appConfiguration = new AppConfiguration();
    /**
     * Empty until setRCTabOrdering is called; readers must handle the empty string.
     */
    private String rcTabOrdering = "";
    private Billing billing;
    private FirebaseAnalytics firebaseAnalytics;
    private BadgeModel badgeModel;
    private Factory factory;
    private IUpnpServiceController upnpServiceController;

    public static BodyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Must run before FirebaseAnalytics.getInstance further down, which needs an initialised
        // Firebase app.
        FirebaseApp.initializeApp(this);

        // The legacy model is restored first because the migration below reads from it.
        model = DataModel.restoreData();
        model2 = DataModel2.restoreData();
        // Checked on every start, so migration is attempted again on each launch where model2
        // still reports not migrated.
        if (!model2.isMigrated()) {
            // migrate() takes the old model's user. A user who logged in since (RallevanApi.setUser
            // marks legacy progress as not migrated) keeps the newer one.
            User user = model2.getUser();
            model2.migrate(model);
            // A saved user without a token counts as logged out, so the user that came from the
            // migration stays.
            if (user != null && user.getToken() != null) {
                model2.setUser(user);
            }
        }

        // setContent dereferences its argument, so the saved content must not be null here or
        // startup throws.
        setContent(ContentEndpoint.getSavedContent());

        // The configuration object supplies the key and a MyPurchaseVerifier, which decides
        // whether a purchase counts as valid.
        billing = new Billing(this, new Billing.DefaultConfiguration() {
            @Override
            public String getPublicKey() {
                // Placeholder: it never verifies a signature.
                return "YOUR_PUBLIC_KEY_BASE64";
            }

            @Override
            public PurchaseVerifier getPurchaseVerifier() {
                return new MyPurchaseVerifier();
            }
        });

        // Opened notifications are routed to BodyNotificationOpenHandler, which gets the
        // application as its context.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new BodyNotificationOpenHandler(this))
                .init();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The factory is kept so other code can reach it through getFactory.
        factory = new Factory();
        // One controller for the whole process; activities share it through
        // getUpnpServiceController.
        upnpServiceController = factory.createUpnpServiceController();

        // Runs last, after the models, content and casting objects are in place.
        DownloadVideoWorker.init(this);
    }

    public DataModel getModel() {
        return model;
    }

    public DataModel2 getModel2() {
        return model2;
    }

    public Content getContent() {
        return content;
    }

    /**
     * Content must be processed after parsing before its workout flags and map are used.
     */
    public void setContent(Content content) {
        // Stored before processing, so the processed object is the same one getContent returns.
        this.content = content;
        content.processAdditionalInfo();
    }

    public boolean isContentLoaded() {
        return contentLoaded;
    }

    public void setContentLoaded(boolean contentLoaded) {
        // Only records the flag; nothing is notified when it changes.
        this.contentLoaded = contentLoaded;
    }

    public AppConfiguration getAppConfiguration() {
        return appConfiguration;
    }

    public void setAppConfiguration(AppConfiguration appConfiguration) {
        this.appConfiguration = appConfiguration;
    }

    public String getRcTabOrdering() {
        return rcTabOrdering;
    }

    public void setRCTabOrdering(String rcTabOrdering) {
        this.rcTabOrdering = rcTabOrdering;
    }

    public Billing getBilling() {
        return billing;
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    /**
     * Built on first use, once the content is there: month badges come from the content.
     */
    public BadgeModel getBadgeModel() {
        // Not synchronised: the first call creates the model and every later call reuses it.
        if (badgeModel == null) {
            badgeModel = new BadgeModel();
        }
        return badgeModel;
    }

    public boolean isBadgeAwarded(BadgeInfo badgeInfo) {
        // Membership test on the ids stored in model2; for example, a badge with id "month1" is
        // awarded exactly when "month1" is in that list.
        return model2.getUserData2().getAwardedBadges().contains(badgeInfo.getId());
    }

    public List<Badge> getAwardedBadges() {
        // A new list on each call, empty when nothing is awarded.
        List<Badge> awardedBadges = new ArrayList<>();
        // Goes through getBadgeModel so the lazy model is built if needed; results keep
        // getAllBadges order, for example with A, B and C known and only C awarded, the result is
        // [C].
        for (Badge badge : getBadgeModel().getAllBadges()) {
            if (isBadgeAwarded(badge.getBadgeInfo())) {
                awardedBadges.add(badge);
            }
        }
        return awardedBadges;
    }

    public Factory getFactory() {
        return factory;
    }

    public IUpnpServiceController getUpnpServiceController() {
        return upnpServiceController;
    }
}
