/*
 * Maps each subscriber class in the app to the event handlers EventBus should call on it, so
 * EventBus can find subscriber methods by lookup rather than by scanning each class with
 * reflection. A static initializer fills one shared map through putIndex, one entry per subscriber
 * class, before any caller can reach the class. Each entry lists a handler by method name, event
 * type and delivery thread. EventBus then calls getSubscriberInfo with the class being registered
 * and builds its handler list from the entry returned.
 */
package cr.legend.renascenca;

import cr.legend.base.framework.event.ServerUnderMaintenanceEvent;
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent;
import cr.legend.renascenca.dao.events.AuthorEvent;
import cr.legend.renascenca.dao.events.CarLiveStreamsEvent;
import cr.legend.renascenca.dao.events.CarMetadataUpdateEvent;
import cr.legend.renascenca.dao.events.CarPodcastEpisodesEvent;
import cr.legend.renascenca.dao.events.CarPodcastEvent;
import cr.legend.renascenca.dao.events.CarPodcastsEvent;
import cr.legend.renascenca.dao.events.CarRadiosEvent;
import cr.legend.renascenca.dao.events.ChangePasswordEvent;
import cr.legend.renascenca.dao.events.ChannelsSubscribeEvent;
import cr.legend.renascenca.dao.events.EditProfileEvent;
import cr.legend.renascenca.dao.events.EditProfilePictureEvent;
import cr.legend.renascenca.dao.events.ExternalMetadataEvent;
import cr.legend.renascenca.dao.events.FeedCategoriesEvent;
import cr.legend.renascenca.dao.events.FeedCategoryEvent;
import cr.legend.renascenca.dao.events.FeedDetailEvent;
import cr.legend.renascenca.dao.events.ImageModifiedEvent;
import cr.legend.renascenca.dao.events.LoginEvent;
import cr.legend.renascenca.dao.events.MaintenanceStatusEvent;
import cr.legend.renascenca.dao.events.NotificationsEvent;
import cr.legend.renascenca.dao.events.NotificationsSettingsEvent;
import cr.legend.renascenca.dao.events.PermissionsSubscriptionEvent;
import cr.legend.renascenca.dao.events.PodcastCategoryEvent;
import cr.legend.renascenca.dao.events.PodcastEpisodesEvent;
import cr.legend.renascenca.dao.events.PodcastEvent;
import cr.legend.renascenca.dao.events.PodcastsCategoriesEvent;
import cr.legend.renascenca.dao.events.RadioMetadataEvent;
import cr.legend.renascenca.dao.events.RadiosEvent;
import cr.legend.renascenca.dao.events.RecoverPasswordEvent;
import cr.legend.renascenca.dao.events.RegisterEvent;
import cr.legend.renascenca.dao.events.ScheduleCategoriesEvent;
import cr.legend.renascenca.dao.events.ScheduleCategoryEvent;
import cr.legend.renascenca.dao.events.ScheduleDetailEvent;
import cr.legend.renascenca.dao.events.SearchEvent;
import cr.legend.renascenca.dao.events.SocialLoginEvent;
import cr.legend.renascenca.dao.events.SongsByTimeIntervalEvent;
import cr.legend.renascenca.dao.events.UnreadNotificationsEvent;
import cr.legend.renascenca.dao.events.UserAdditionalDataEvent;
import cr.legend.renascenca.dao.events.UserInfoEvent;
import cr.legend.renascenca.dao.events.WebRadioEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Holds no instance state, so any number of instances share the one static map and give identical
 * answers.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber Class object, so a lookup only matches that class and not its
     * subclasses or interfaces. The map is written only from the static block and read afterwards,
     * and class initialization finishes before any read.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must be assigned before the first putIndex call, because putIndex writes straight into
        // this field.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each entry gives the subscriber class, true so EventBus also walks the superclass chain
        // for more handlers, and one SubscriberMethodInfo per handler. EventBus resolves a handler
        // by its name plus its single event-type parameter, so several methods all named onEvent
        // are told apart by the event class.
        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.news.NewsListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FeedCategoryEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.profile.settings.SettingsPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SharedWarningDialogButtonPressedEvent.class, ThreadMode.MAIN),
        }));

        // ProgrammePresenter gets two overloads of onEvent. A posted ScheduleDetailEvent reaches
        // only the first, a PodcastEpisodesEvent only the second. Every handler in this index uses
        // ThreadMode.MAIN, so EventBus delivers on the main thread whichever thread posted.
        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.schedule.programme.ProgrammePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ScheduleDetailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PodcastEpisodesEvent.class, ThreadMode.MAIN),
        }));

        // PodcastEpisodesEvent is also listed for ProgrammePresenter, PodcastsListPresenter,
        // AuthorsPresenter, SearchPresenter and MainPresenter. Each of these that is registered at
        // the time of a post receives the same event.
        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.podcasts.detail.PodcastDetailPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PodcastEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PodcastEpisodesEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.profile.user.login.LoginPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SocialLoginEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.notifications.list.NotificationsPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NotificationsEvent.class, ThreadMode.MAIN),
        }));

        // With the superclass flag set on subclass entries, EventBus also looks up this base
        // class, so a registered subclass gains this ServerUnderMaintenanceEvent handler in
        // addition to its own.
        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.base.RenascencaBasePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ServerUnderMaintenanceEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.podcasts.PodcastsListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PodcastCategoryEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PodcastEpisodesEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.schedule.authors.AuthorsPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", AuthorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PodcastEpisodesEvent.class, ThreadMode.MAIN),
        }));

        // LoginEvent is handled both here and in LoginPresenter, so one post reaches both
        // presenters when both are registered.
        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.profile.user.UserPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", UserInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", EditProfilePictureEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.news.NewsPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FeedCategoriesEvent.class, ThreadMode.MAIN),
        }));

        // A separate entry from RenascencaBasePresenter, listing a handler for the same
        // ServerUnderMaintenanceEvent type. It applies to this class and to any registered
        // subclass reached through the superclass walk.
        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.base.RenascencaPagingBasePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ServerUnderMaintenanceEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.whatsong.WhatSongListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SongsByTimeIntervalEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.webradios.WebRadiosPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RadioMetadataEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.schedule.list.ScheduleListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ScheduleCategoryEvent.class, ThreadMode.MAIN),
        }));

        // SharedWarningDialogButtonPressedEvent is listed for six subscribers: SettingsPresenter,
        // this presenter, EditProfilePresenter, ChangePasswordPresenter, MainPresenter and
        // ChangePermissionsPresenter. Each registered one receives every such post, so a handler
        // must work out for itself whether the press concerns it.
        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.profile.user.notifications.NotificationsPreferencesPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NotificationsSettingsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ChannelsSubscribeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SharedWarningDialogButtonPressedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.profile.user.recover.RecoverPasswordPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RecoverPasswordEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.profile.user.edit.EditProfilePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EditProfileEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", UserAdditionalDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SharedWarningDialogButtonPressedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.podcasts.PodcastsPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PodcastsCategoriesEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.search.SearchPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SearchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PodcastEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PodcastEpisodesEvent.class, ThreadMode.MAIN),
        }));

        // The only subscriber here with handlers for the Car-prefixed event types, six overloads
        // in all. Those events reach no other class in this index.
        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.player.RenascencaRadioService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", CarRadiosEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", CarLiveStreamsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", CarPodcastsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", CarPodcastEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", CarPodcastEpisodesEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", CarMetadataUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.search.detail.SearchDetailPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SearchEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.news.details.NewsDetailPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FeedDetailEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.maintenance.ServerUnderMaintenancePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MaintenanceStatusEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.schedule.SchedulePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ScheduleCategoriesEvent.class, ThreadMode.MAIN),
        }));

        // RadiosEvent and RadioMetadataEvent go both to this class and to MainPresenter.
        // RadioMetadataEvent also goes to WebRadiosPresenter.
        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.player.RenascencaMusicProvider.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RadiosEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RadioMetadataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ExternalMetadataEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.profile.user.password.ChangePasswordPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ChangePasswordEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SharedWarningDialogButtonPressedEvent.class, ThreadMode.MAIN),
        }));

        // PermissionsSubscriptionEvent is shared with ChangePermissionsPresenter. The
        // ImageModifiedEvent handler is listed only here.
        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.profile.user.register.RegisterPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RegisterEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PermissionsSubscriptionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ImageModifiedEvent.class, ThreadMode.MAIN),
        }));

        // MainPresenter lists six handler overloads, the joint largest set here with
        // RenascencaRadioService. Four of its event types are also handled by other subscribers.
        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.MainPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SharedWarningDialogButtonPressedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RadiosEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RadioMetadataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PodcastEpisodesEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", UnreadNotificationsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WebRadioEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cr.legend.renascenca.ui.main.profile.user.permissions.ChangePermissionsPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SharedWarningDialogButtonPressedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PermissionsSubscriptionEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Stores an entry under the class that the info itself reports, so the key always matches the
     * entry. HashMap.put replaces any earlier value, so a second entry for the same class would
     * silently drop the first. Each class appears once in the block above.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus when a class is registered, and again for each superclass it walks when
     * the entry's superclass flag is true.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A plain map read with no copying: callers get the same SubscriberInfo object every time
        // for a given class.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches return what the map gave, so the result is the stored entry or null.
        if (info != null) {
            return info;
        } else {
            // Null means this class has no entry here. For example, a presenter class missing from
            // the block above gets null, and EventBus must look for its handlers some other way.
            return null;
        }
    }
}
