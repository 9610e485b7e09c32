package com.selmera.appdata

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.selmera.appdata.dao.DatabaseBuilder
import com.selmera.appdata.dao.DatabaseHelperImpl
import com.selmera.appdata.dao.table.SearchSuggestionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/** Recent searches kept in Room, newest first (the session and wishlist ids kept across a start: StartTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceStoreTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun search(id: Int, text: String, at: Long) = SearchSuggestionModel(
        id, text, null, null, null, text, null, null, null, null, null, null, null,
        "keyword", null, "s$id", null, null, null, Date(at), true
    )

    @Test
    fun recentSearchesAreKeptNewestFirstAndDeleted() = runBlocking(Dispatchers.IO) {
        val db = DatabaseHelperImpl(DatabaseBuilder.getInstance(context))
        db.insertSearch(search(1, "shoes", 1_000)).first()
        db.insertSearch(search(2, "bags", 3_000)).first()
        db.insertSearch(search(3, "dresses", 2_000)).first()
        assertEquals(listOf("bags", "dresses", "shoes"), db.getAllSearch().first().map { it.displayTextEn })
        assertEquals("dresses", db.findSearchItem("dresses").first()?.displayTextEn)

        db.deleteSearchItem("bags")?.first()
        assertEquals(2, db.searchItemCount().first())
        db.deleteAllSearchItems().first()
        assertTrue(db.getAllSearch().first().isEmpty())
    }
}
