package cr.legend.renascenca.dao

import cr.legend.base.framework.error.ErrorType
import cr.legend.renascenca.base.Pagination
import cr.legend.renascenca.dao.events.AuthorEvent
import cr.legend.renascenca.dao.events.CarLiveStreamsEvent
import cr.legend.renascenca.dao.events.CarMetadataUpdateEvent
import cr.legend.renascenca.dao.events.CarPodcastEpisodesEvent
import cr.legend.renascenca.dao.events.CarPodcastEvent
import cr.legend.renascenca.dao.events.CarPodcastsEvent
import cr.legend.renascenca.dao.events.CarRadiosEvent
import cr.legend.renascenca.dao.events.ChannelsSubscribeEvent
import cr.legend.renascenca.dao.events.FeedCategoriesEvent
import cr.legend.renascenca.dao.events.FeedCategoryEvent
import cr.legend.renascenca.dao.events.FeedDetailEvent
import cr.legend.renascenca.dao.events.MaintenanceStatusEvent
import cr.legend.renascenca.dao.events.NotificationsSettingsEvent
import cr.legend.renascenca.dao.events.PermissionsSubscriptionEvent
import cr.legend.renascenca.dao.events.PodcastCategoryEvent
import cr.legend.renascenca.dao.events.PodcastEpisodesEvent
import cr.legend.renascenca.dao.events.PodcastEvent
import cr.legend.renascenca.dao.events.PodcastsCategoriesEvent
import cr.legend.renascenca.dao.events.RadioMetadataEvent
import cr.legend.renascenca.dao.events.RadiosEvent
import cr.legend.renascenca.dao.events.ScheduleCategoriesEvent
import cr.legend.renascenca.dao.events.ScheduleCategoryEvent
import cr.legend.renascenca.dao.events.ScheduleDetailEvent
import cr.legend.renascenca.dao.events.SearchEvent
import cr.legend.renascenca.dao.events.SongsByTimeIntervalEvent
import cr.legend.renascenca.dao.events.UserAdditionalDataEvent
import cr.legend.renascenca.dao.models.SearchType
import cr.legend.renascenca.utils.DateFormatter
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The data jobs, each through its DAO as the app calls it, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class DataJobsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ApiStandIn.use(context)
    }

    @Test
    fun feedCategoriesPagesAndItemDetail() {
        val dao = FeedDAO.getInstance(context)
        val categories = awaitEvent<FeedCategoriesEvent> { dao.getCategories() }.categories!!
        // The first category comes pre-selected.
        assertTrue(categories.first().isSelected!!)

        // Passing dao = dao tags the event with the asking DAO, which isFromDAO checks.
        val first = awaitEvent<FeedCategoryEvent> { dao.getCategory(categories.first().id, dao = dao) }
        assertTrue(first.isFromDAO(dao))
        // A page holds 10 items, and paging reports a next page.
        assertEquals(10, first.items!!.size)
        val paging = first.paging as Pagination
        assertTrue(paging.hasNext())
        // nextPageOffset, converted with toInt, becomes the offset of the second request; that
        // page's first item must differ from page one's.
        val second = awaitEvent<FeedCategoryEvent> { dao.getCategory(categories.first().id, paging.nextPageOffset.toInt(), dao = dao) }
        assertNotEquals(first.items!!.first().id, second.items!!.first().id)

        // Detail of the first listed item; its title must match the list entry, and it must bring
        // authors and a body.
        val item = awaitEvent<FeedDetailEvent> { dao.getCategoryItem(first.items!!.first().id, dao) }.feedItem!!
        assertEquals(first.items!!.first().title, item.title)
        assertTrue(item.authors!!.first().name.isNotEmpty())
        assertFalse(item.body.isNullOrEmpty())
    }

    @Test
    fun podcastCategoriesListsItemAndEpisodes() {
        val dao = PodcastsDAO.getInstance(context)
        val category = awaitEvent<PodcastsCategoriesEvent> { dao.getCategories() }.categories!!.first()
        val podcasts = awaitEvent<PodcastCategoryEvent> { dao.getCategory(category.id, dao = dao) }.items!!
        val podcast = awaitEvent<PodcastEvent> { dao.getPodcast(podcasts.first().id, dao) }.item!!
        // The fetched podcast must equal the listed one, which relies on the model's equals.
        assertEquals(podcasts.first(), podcast)

        val episodes = awaitEvent<PodcastEpisodesEvent> { dao.getEpisodes(podcast.id, dao = dao) }
        // The first page holds 10 episodes, each of this podcast and with a URL; totalPages is 2.
        assertEquals(10, episodes.episodes!!.size)
        assertTrue(episodes.episodes!!.all { it.podcastId == podcast.id && !it.url.isNullOrEmpty() })
        assertEquals(2, episodes.paging.totalPages)
    }

    @Test
    fun scheduleDaysProgrammesAndProgramme() {
        val dao = ScheduleDAO.getInstance(context)
        // Today's date in DateFormatter's ISO form. The answer holds seven days, and single throws
        // unless exactly one day is selected.
        val days = awaitEvent<ScheduleCategoriesEvent> { dao.getCategories(DateFormatter.parseDateTimeISO(DateTime.now())) }.categories!!
        assertEquals(7, days.size)
        val today = days.single { it.isSelected == true }

        val items = awaitEvent<ScheduleCategoryEvent> { dao.getCategory(today.id, dao = dao) }.items!!
        // The first programme of the first slot of today's schedule.
        val show = items.first().programs.first()
        val programme = awaitEvent<ScheduleDetailEvent> { dao.getProgramme(show.id!!, dao) }.scheduleItem!!
        assertEquals(show.title, programme.title)
    }

    @Test
    fun authorDetails() {
        // The index passed in comes back unchanged on the event, alongside the author with that
        // id.
        val event = awaitEvent<AuthorEvent> { AuthorsDAO.getInstance(context).getAuthor("a1", 2) }
        assertEquals(2, event.index)
        assertEquals("a1", event.author!!.id)
        assertFalse(event.isContentEmpty)
        assertTrue(event.author!!.podcasts.isNotEmpty())
    }

    @Test
    fun searchGroupsAreaAndEmptyResult() {
        val dao = SearchDAO.getInstance(context)
        // A short search answers three groups in this fixed order, and the first group holds one
        // to three results.
        val groups = awaitEvent<SearchEvent> { dao.shortSearch("porto", dao = dao) }.searchGroups!!
        assertEquals(listOf(SearchType.BEST_RESULTS, SearchType.FEEDS, SearchType.PODCASTS), groups.map { it.id })
        assertTrue(groups.first().items!!.size in 1..3)

        // Restricting to the FEEDS type answers a single group, whose titles contain the term
        // capitalised although the query was lowercase.
        val news = awaitEvent<SearchEvent> { dao.search("porto", SearchType.FEEDS.type, dao = dao) }.searchGroups!!.single()
        assertTrue(news.items!!.all { it.title.contains("Porto") })

        // A query with no matches posts an event flagged isContentEmpty.
        assertTrue(awaitEvent<SearchEvent> { dao.search("nada disto existe", dao = dao) }.isContentEmpty)
    }

    @Test
    fun consentsAndNotificationChannelsSavedAndReadBack() {
        val dao = NotificationConsentAuxiliaryDAO.getInstance(context)
        // Five consent flags; reading them back returns them in the same order they were passed.
        val saved = awaitEvent<PermissionsSubscriptionEvent> { dao.changePermissions(true, false, true, false, true, "u1", "u1@mail.pt") }
        assertTrue(saved.isSuccess && saved.isValuesUpdate && saved.newsletterSubscribed)
        val read = awaitEvent<PermissionsSubscriptionEvent> { dao.getConsents("u1", "u1@mail.pt") }
        assertEquals(listOf(true, false, true, false, true),
            listOf(read.newsletterSubscribed, read.studiesSubscribed, read.receiveInvitations, read.receiveContests, read.receiveMessages))

        // Channels are sent as a comma-separated id string; across all categories, only channels 2
        // and 3 then read as subscribed.
        assertTrue(awaitEvent<ChannelsSubscribeEvent> { dao.setNotificationsSubscription("2,3", "u1", "u1@mail.pt") }.isSuccess)
        val channels = awaitEvent<NotificationsSettingsEvent> { dao.getNotificationsSettings("u1", "u1@mail.pt") }
            .categories!!.flatMap { it.channels }
        assertEquals(listOf(2, 3), channels.filter { it.isSubscribed }.map { it.id })
    }

    @Test
    fun additionalUserDataSavedAndABadValueGivesTheServersMessage() {
        val dao = NotificationConsentAuxiliaryDAO.getInstance(context)
        assertTrue(awaitEvent<UserAdditionalDataEvent> {
            // A postal code in the form 1000-001 is accepted.
            dao.setAdditionalUserData("u2", "912345678", "Portugal", "Rua Nova 1", "Lisboa", "1000-001", "u2@mail.pt")
        }.isSuccess)

        val refused = awaitEvent<UserAdditionalDataEvent> {
            // The same data with postal code 1000 is refused. The error is CUSTOM, and the
            // server's message quotes the expected 0000-000 pattern.
            dao.setAdditionalUserData("u2", "912345678", "Portugal", "Rua Nova 1", "Lisboa", "1000", "u2@mail.pt")
        }
        assertEquals(ErrorType.CUSTOM, refused.error.errorType)
        assertTrue(refused.errorMessage.contains("0000-000"))
    }

    @Test
    fun statusCheck() {
        // With maintenance off, status is true, the reverse of the maintenance case in
        // DataErrorPathsTest.
        assertTrue(awaitEvent<MaintenanceStatusEvent> { MiscelaneousDAO.getInstance(context).checkStatus() }.status)
    }

    @Test
    fun autoBrowseTree() {
        val dao = AutoDAO.getInstance(context)
        // Each call takes a browse path, which comes back on its event as path; here the tree
        // starts from the default radio at root.
        val radio = awaitEvent<CarRadiosEvent> { dao.getRadios("root", false) }.radios!!.first { it.default }
        val streams = awaitEvent<CarLiveStreamsEvent> { dao.getRadioLiveStreams(radio.id, false, "root/r") }
        assertEquals("root/r", streams.path)
        val stream = streams.livestreams!!.first()
        assertTrue(stream.streamUrl.startsWith(ApiStandIn.server.baseUrl()))
        val live = awaitEvent<CarMetadataUpdateEvent> { dao.getLiveStreamMetadata(radio.id, stream.id, "root/r/s") }
        assertTrue(live.metadata!!.live.title.isNotEmpty())

        // Categories, then podcasts, then episodes, each asked by the radio id and the previous
        // answer's id; every episode must belong to the chosen podcast.
        val category = awaitEvent<CarPodcastsEvent> { dao.getPodcastCategories(radio.id, "root/p") }.podcastsCategories!!.first()
        val podcast = awaitEvent<CarPodcastEvent> { dao.getPodcasts(radio.id, category.id, "root/p/c") }.podcasts!!.first()
        val episodes = awaitEvent<CarPodcastEpisodesEvent> { dao.getPodcastsEpisodes(radio.id, podcast.id, "root/p/c/e") }.episodes!!
        assertTrue(episodes.isNotEmpty() && episodes.all { it.podcastId == podcast.id })
    }

    @Test
    fun liveRadiosTheirMetadataAndTheSongsOfAnHour() {
        val dao = MediaDAO.getInstance(context)
        val radio = awaitEvent<RadiosEvent> { dao.getRadios() }.radios!!.first { it.default }
        // Metadata is requested by the radio's number, which the event echoes back.
        val metadata = awaitEvent<RadioMetadataEvent> { dao.getRadioMetadata(radio.number, dao, false) }
        assertTrue(metadata.isFromDAO(dao))
        assertEquals(radio.number, metadata.radioNumber)
        assertTrue(metadata.radioMetadata!!.live.title.isNotEmpty())

        // Yesterday's hours, as the stand-in answers only songs that have aired.
        val ten = DateTime.now().withTimeAtStartOfDay().minusDays(1).plusHours(10)
        val songs = awaitEvent<SongsByTimeIntervalEvent> { dao.getSongsByTimeInterval(ten, ten.plusHours(1), dao) }.items!!
        assertFalse(songs.isEmpty())
        // The stand-in's radio is silent at three: an hour with no songs answers an empty list.
        val three = ten.minusHours(7)
        assertTrue(awaitEvent<SongsByTimeIntervalEvent> { dao.getSongsByTimeInterval(three, three.plusHours(1), dao) }.items!!.isEmpty())
    }
}
